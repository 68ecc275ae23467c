/*
 * Gathers per-request client details: a device id, an app version, a byte platform code, a
 * protocol version and a merchant id. All are nullable and none is validated here.
 */
package com.ralledor.protocol;

public class CsMandatoryRequest {
    private String deviceId;
    private String appVersion;
    /**
     * Platform is a Byte code here, while CsUpdateClientIdRequest keeps its platform as a String.
     */
    private Byte platform;
    private Integer protocolVersion;
    /**
     * Boxed Integer; it is null when the sender sets no merchant.
     */
    private Integer merchantId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Byte getPlatform() {
        return platform;
    }

    public void setPlatform(Byte platform) {
        this.platform = platform;
    }

    public Integer getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(Integer protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }
}
