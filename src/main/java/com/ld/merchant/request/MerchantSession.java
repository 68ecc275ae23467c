/*
 * Holds the merchant id, device id and app version in one shared instance, which init creates and
 * getInstance hands out. The platform is always set to "1".
 */
package com.ld.merchant.request;

public class MerchantSession {
    private static MerchantSession instance = null;

    private Integer merchantId;
    private String deviceId;
    private String appVersion;
    private String platform;

    public MerchantSession(Integer merchantId, String deviceId, String appVersion) {
        this.merchantId = merchantId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        platform = "1";
    }

    /**
     * Only the first call stores values, and later calls are ignored. getInstance returns null
     * until this has run.
     */
    public static void init(Integer merchantId, String deviceId, String appVersion) {
        if (null == instance) {
            instance = new MerchantSession(merchantId, deviceId, appVersion);
        }
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    /**
     * merchantId is the only field with a setter, so it can change after init.
     */
    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public static MerchantSession getInstance() {
        return instance;
    }

    public String getPlatform() {
        return platform;
    }
}
