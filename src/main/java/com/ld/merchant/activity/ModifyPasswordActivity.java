/*
 * Lets the merchant change the login password. The submit handler checks the three inputs in
 * order, shows a loading dialog and asks the presenter to change the password. The presenter's
 * callbacks land in onSuccess or onFailure, and both dismiss that dialog. A success with response
 * code 0 on request 38 toasts the server's message and closes the screen. A non-zero code or a
 * failure only shows the server's message and leaves the screen open for another try.
 */
package com.ld.merchant.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ld.merchant.R;
import com.ralledor.protocol.AbstractActionResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.modify_password)
public class ModifyPasswordActivity extends BaseActivity {
    @ViewInject(R.id.et_old_password)
    EditText oldPasswordInput;
    @ViewInject(R.id.et_password)
    EditText newPasswordInput;
    @ViewInject(R.id.et_ensure_password)
    EditText confirmPasswordInput;

    @Override
    protected void initView() {
        this.setTitleText("修改密码");
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) object;
        // Response code 0 counts as success. Only request 38 then closes the screen; other request
        // codes are ignored.
        if (response.getResponseCode() == 0) {
            switch (requestCode) {
                case 38:
                    this.showToast(response.getResponseMessage());
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            navigator.showToast(response.getResponseMessage());
        }
    }

    @Override
    public void onFailure(int requestCode, Object object) {
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) object;
        // A failure that has no response or no message dismisses the dialog without telling the
        // user anything.
        if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
            navigator.showToast(response.getResponseMessage());
        }
    }

    @Event(R.id.btn_submit)
    private void onClickSubmit(View view) {
        String oldPwString = oldPasswordInput.getText().toString();
        String newPwString = newPasswordInput.getText().toString();
        String confirmPwString = confirmPasswordInput.getText().toString();

        // The checks stop at the first problem, so only one toast appears. For example, a new
        // password of "abc12" with a matching confirmation fails the length rule before the match
        // check is reached.
        if (oldPwString.length() == 0) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(newPwString)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(confirmPwString)) {
            Toast.makeText(this, "请确认密码", Toast.LENGTH_LONG).show();
        } else if (newPwString.length() < 6) {
            Toast.makeText(this, "请输入六位以上密码", Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(newPwString)
                && !TextUtils.isEmpty(confirmPwString)
                && !newPwString.equals(confirmPwString)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
        } else {
            loadingDialog.show("正在修改密码");
            this.presenter.changePassword(oldPwString,newPwString);
        }
    }
}
