/*
 * Shows the merchant's own page: logo, name, account, fees, status, printer Bluetooth state and
 * app version, taken from appManager, with the Bluetooth label refreshed on every resume. Row
 * clicks open the edit, alert-sound, password and QR-code pages, dial the service phone or request
 * Bluetooth permission. Logout goes through the presenter as request 9; on a non-null response the
 * cached merchant and session id are cleared and LoginActivity opens. Rapid taps on the version
 * label open SecretActivity through a handler-driven counter.
 */
package com.ld.merchant.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.printer.sdk.bluetooth.BluetoothHelper;
import com.ld.merchant.R;
import com.ld.merchant.request.MerchantSession;
import com.ld.merchant.storage.LocalStore;
import com.lib.tiny3rd.image.ImageLoader;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.a.StateHolder;
import com.ralledor.protocol.CsMerchantLogoutResponse;
import com.ralledor.protocol.csBean.CsMerchant;

import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_info)
public class MineInfoActivity extends BaseActivity {

    @ViewInject(R.id.iv_icon)
    ImageView iconView;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_send_money)
    TextView sendMoneyView;
    @ViewInject(R.id.tv_deliver_money)
    TextView deliverMoneyView;
    @ViewInject(R.id.tv_merchant_status)
    TextView statusView;
    @ViewInject(R.id.tv_bluetooth_tip)
    TextView bluetoothTipView;
    @ViewInject(R.id.tv_account_num)
    TextView accountView;
    @ViewInject(R.id.tv_version)
    TextView versionView;

    private StateHolder stateHolder = new StateHolder();

    // 短时间内连续点击版本号超过 5 次时打开 SecretActivity
    private int tapCount = 0;
    /**
     * Message 0 counts one tap and schedules a reset (message 1) 800 ms later; each click removes
     * the pending reset first, so only taps less than 800 ms apart keep adding up. Example: six
     * quick taps raise the count to 6, which is over 5, so it resets to 0 and opens
     * SecretActivity; any 800 ms pause sets it back to 0.
     */
    private Handler tapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tapCount += 1;
                if (tapCount > 5) {
                    tapCount = 0;
                    tapHandler.removeMessages(0);
                    tapHandler.removeMessages(1);
                    navigator.startActivity(SecretActivity.class);
                }
                tapHandler.sendEmptyMessageDelayed(1, 800);
            } else if (msg.what == 1) {
                tapCount = 0;
                tapHandler.removeMessages(0);
                tapHandler.removeMessages(1);
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        setTitleText("我的");
        CsMerchant merchant = appManager.getMerchant();
        ImageLoader.loadCenterCrop(this, iconView, appManager.getImageUrl(merchant.getLogoPhotoName()), R.mipmap.ic_launcher);
        deliverMoneyView.setText(String.format(Locale.CHINA, "%d", merchant.getUserDeliveryMoney()));
        statusView.setText(appManager.getStatusText());
        sendMoneyView.setText(String.format(Locale.CHINA, "%d", merchant.getPlayPrice()));
        titleView.setText(merchant.getName());
        accountView.setText(merchant.getLoginName());
        showBluetoothStatus();
        versionView.setText("版本号：" + AppUtils.getAppVersionName());

        stateHolder.setListener(new StateHolder.Listener() {
        });
    }

    private void showBluetoothStatus() {
        // Called from initView and again from onResume, so the label is current after returning
        // from another page.
        bluetoothTipView.setText(BluetoothHelper.isConnected(activity) ? "已连接" : "未连接");
    }

    @Event({2131231225, 2131230861, 2131230994, 2131230995, 2131230972, 2131230990, 2131230982, 2131230966, 2131231001})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_merchant_info:
                navigator.startActivity(MerchantEditActivity.class);
                break;
            case R.id.ll_message_sound:
                navigator.startActivity(MessageSoundActivity.class);
                break;
            case R.id.ll_password:
                navigator.startActivity(ModifyPasswordActivity.class);
                break;
            case R.id.ll_customer_service:
                PhoneUtils.dial(LocalStore.getServicePhone());
                break;
            case R.id.ll_bluetooth:
                // Only a permission request is made here; the status label changes on the next
                // onResume.
                appManager.requestBluetoothPermission(activity);
                break;
            case R.id.tv_exit:
                // The loading dialog stays until onSuccess or onFailure for request 9 hides it.
                showLoading("正在为您退出登录");
                presenter.merchantLogout();
                break;
            case R.id.fl_qr_code:
                navigator.startActivity(SmallProgramQRActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        if (requestCode == 9) {
            hideLoading();
            CsMerchantLogoutResponse response = (CsMerchantLogoutResponse) data;
            // A null response hides the loading dialog but keeps the session, so the user stays on
            // this page.
            if (response != null) {
                if (!TextUtils.isEmpty(response.getResponseMessage())) {
                    showToast(response.getResponseMessage());
                }
                // The cached merchant and session id are cleared before LoginActivity opens.
                LocalStore.setMerchant(null);
                MerchantSession.getInstance().setMerchantId(null);
                navigator.startActivity(LoginActivity.class);
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object data) {
        super.onFailure(requestCode, data);
        // Any failure, including a failed logout, only hides the loading dialog and leaves the
        // session as it was.
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBluetoothStatus();
    }

    @Event(R.id.tv_version)
    private void tvVersionOnClick(View view) {
        LogUtils.logFormat("click version");
        // The tap is counted through the handler, and the pending reset is removed so the 800 ms
        // window restarts from this tap.
        tapHandler.sendEmptyMessage(0);
        tapHandler.removeMessages(1);
    }
}
