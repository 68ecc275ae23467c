/*
 * Settings screen that shows the installed app's version and asks appManager for Bluetooth
 * permission from its Bluetooth row. It also logs the merchant out: logout shows a loading message
 * and calls the presenter. A success on request 9 clears the stored merchant and the session's
 * merchant ID and opens the login screen. A failure only hides the loading message.
 */
package com.ld.merchant.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ld.merchant.R;
import com.ld.merchant.request.MerchantSession;
import com.ld.merchant.storage.LocalStore;
import com.ralledor.protocol.CsMerchantLogoutResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.tv_version)
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitleText("设置");
    }

    @Override
    protected void initView(){
        super.initView();
        versionText.setText("版本号："+this.getVersionName(this));
    }

    private String getVersionName(Context context){
        // Stays "unknown" when the package manager cannot find this package.
        String versionName = "unknown";
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes this screen, and the item is still passed on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Event(R.id.tv_exit)
    private void tvExitOnClick(View view){
        showLoading("正在为您退出登录");
        presenter.merchantLogout();
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        if(requestCode == 9){
            hideLoading();
            CsMerchantLogoutResponse response = (CsMerchantLogoutResponse) object;
            // A null logout response only hides the loading message; the merchant stays stored and
            // the screen stays open.
            if(response == null)return;
            if(!TextUtils.isEmpty(response.getResponseMessage())){
                showToast(response.getResponseMessage());
            }
            // Both the stored merchant and the in-memory session ID are cleared before the login
            // screen opens.
            LocalStore.setMerchant(null);
            MerchantSession.getInstance().setMerchantId(null);
            navigator.startActivity(LoginActivity.class);

        }
    }

    @Override
    public void onFailure(int requestCode, Object object) {
        // A failure keeps the user logged in; only the loading message is dismissed.
        super.onFailure(requestCode, object);
        hideLoading();
    }

    @Event(R.id.rl_bluetooth)
    private void rlBuleTooth(View view) {
        appManager.requestBluetoothPermission(activity);
    }
}
