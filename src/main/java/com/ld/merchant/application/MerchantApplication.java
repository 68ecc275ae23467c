/*
 * Starts the merchant app process. After the base App setup it registers the push SDK with the
 * push service and intent service classes, then seeds MerchantSession with the stored merchant id,
 * device id and version code. Only after that does it initialize the utility library and the
 * logger.
 */
package com.ld.merchant.application;

import com.blankj.utilcode.util.Utils;
import com.ld.merchant.request.MerchantSession;
import com.ld.merchant.service.PushIntentService;
import com.ld.merchant.storage.LocalStore;
import com.lib.getui.GeTuiPushService;
import com.lib.getui.PushInit;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.app.b.App;
import com.lib.util.DeviceInfo;

public class MerchantApplication extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化推送SDK
        PushInit.initPush(this, GeTuiPushService.class, PushIntentService.class);
        //记录应用设备信息
        reportDeviceInfo();
        //初始化工具类
        Utils.init(this);
        LogUtils.initLogger("Merchant-App", false);
    }

    /**
     * 记录应用、设备信息，包括：版本、设备ID、商户ID
     */
    private void reportDeviceInfo() {
        String appVersion = String.valueOf(DeviceInfo.getVersionCode(this));
        String deviceId = DeviceInfo.getDeviceId(this);
        // The merchant id is null when LocalStore holds no merchant. The version code is sent as
        // its decimal string, so code 12 becomes "12".
        MerchantSession.init(LocalStore.getMerchant() != null ? LocalStore.getMerchant().getId() : null, deviceId, appVersion);

        com.e.a.a.a_2.init(getApplicationContext());

    }
}
