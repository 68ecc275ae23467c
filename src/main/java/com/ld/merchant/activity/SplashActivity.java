/*
 * Launch screen that sends the startup request and moves on three seconds after it answers. On
 * success it stores the update info, service phone and delivery types locally. If the response
 * contains a merchant, it also saves that merchant and its id in the session and opens the home
 * page; otherwise it opens login. A failed startup also goes to login.
 */
package com.ld.merchant.activity;

import android.os.Bundle;

import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;
import com.ld.merchant.request.MerchantSession;
import com.ralledor.protocol.CsStartupResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 启动页
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableSwipeGesture();
        
        // Request code 0 is the startup request. Both onSuccess and onFailure route by it, so
        // every outcome of startup ends in a delayed move away from this page.
        presenter.startup();
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);

        // 0: 启动请求
        if (requestCode == 0) {
            // The cast relies on request 0 always answering with a CsStartupResponse.
            CsStartupResponse resp = (CsStartupResponse) response;
            
            LocalStore.setAppUpdateInfo(resp.getCsAppUpdateInfo());
            LocalStore.setServicePhone(resp.getServicePhone());
            LocalStore.setDeliverTypes(resp.getDeliverTypeList());
            // Whether the response carries a merchant decides between the home page and the login
            // page.
            if (resp.getCsMerchant() != null) {
                MerchantSession.getInstance().setMerchantId(resp.getCsMerchant().getId());
                LocalStore.setMerchant(resp.getCsMerchant());

                // Each path posts its navigation with a 3000 ms delay and then calls finish, so
                // pressing back from the next page does not return to the splash screen.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigator.startActivity(HomeActivity.class);
                        finish();
                    }
                }, 3000);

            } else {
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigator.startActivity(LoginActivity.class);
                        finish();
                    }
                }, 3000);
            }
        }

    }

    @Override
    public void onFailure(int requestCode, Object response) {
        super.onFailure(requestCode, response);

        if (requestCode == 0) {
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigator.startActivity(LoginActivity.class);
                    finish();
                }
            }, 3000);
        }
    }
}
