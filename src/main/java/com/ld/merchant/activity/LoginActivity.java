/*
 * Collects a telephone and password, sends them through the presenter's login call, and handles
 * the result in onSuccess and onFailure, which arrive with a request code where 1 is the login
 * result. A successful login stores the merchant id in MerchantSession and the merchant in
 * LocalStore before opening HomeActivity. Back is a two-press exit guarded by a timed flag.
 */
package com.ld.merchant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ld.merchant.R;
import com.ld.merchant.request.MerchantSession;
import com.ld.merchant.storage.LocalStore;
import com.lib.ui.app.d.Dialogs;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsMerchantLoginResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.et_telephone)
    private EditText telephoneInput;
    @ViewInject(R.id.et_password)
    private EditText passwordInput;


    /**
     * True for 1500 ms after a first back press; while it is set, the next back press exits the
     * app.
     */
    private boolean exitPending = false;

    /**
     * Any message clears exitPending; onBackPressed posts one with a 1500 ms delay, so the exit
     * window closes by itself.
     */
    private Handler exitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            exitPending = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        resetTitle();
        setTitleText("登录");
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        // Any non-zero response code only shows the server message. Success is acted on only for
        // requestCode == 1.
        super.onSuccess(requestCode, data);
        // The loading dialog shown at login time is closed before any branch, so it also closes
        // when the response code is non-zero.
        loadingDialog.dismiss();

        AbstractActionResponse response = (AbstractActionResponse) data;
        if (response.getResponseCode() == 0) {
            if (requestCode == 1) {
                // Only the request 1 result is cast to CsMerchantLoginResponse, so other request
                // codes never reach this cast.
                CsMerchantLoginResponse loginResponse = (CsMerchantLoginResponse) data;
                if (loginResponse.getResponseCode() == 0) {
                    MerchantSession.getInstance().setMerchantId(loginResponse.getCsMerchant().getId());
                    LocalStore.setMerchant(loginResponse.getCsMerchant());
                    navigator.startActivity(HomeActivity.class);
                }
            }
        } else {
            navigator.showToast(response.getResponseMessage());
        }
    }

    @Override
    public void onFailure(int requestCode, Object data) {
        super.onFailure(requestCode, data);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) data;
        // A server message, when present, is shown in a dialog for any request code; only a blank
        // failure on request 1 falls back to the generic login-failed toast. Null data is checked
        // before use.
        if (null != response && !TextUtils.isEmpty(response.getResponseMessage())) {
            Dialogs.showMessage(this, response.getResponseMessage());
        } else {
            if (requestCode == 1) {
                navigator.showToast("登录失败");
            }
        }
    }


    @Event(R.id.btn_login)
    private void loginBtnOnClick(View view) {
        // Inputs are checked in order, telephone then password, and only the first missing one is
        // reported; nothing is sent until both are non-empty.
        if (TextUtils.isEmpty(telephoneInput.getText())) {
            navigator.showToast("请输入登录账号");
        } else if (TextUtils.isEmpty(passwordInput.getText())) {
            navigator.showToast("请输入密码");
        } else {
            loadingDialog.show("正在为您登录中");
            // Both values are trimmed, so leading and trailing spaces in the password are dropped
            // before sending.
            presenter.login(telephoneInput.getText().toString().trim(),
                    passwordInput.getText().toString().trim());
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms shows the prompt and sets the flag; a second press at 1 s
        // exits, while one at 2 s finds the flag cleared and only shows the prompt again.
        if (exitPending) {
            navigator.exitApp();
        } else {
            navigator.showToast("再按一次返回退出");
            exitPending = true;
            exitHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }
}
