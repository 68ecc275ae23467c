/*
 * Holds four strings about a client: its client id, platform, version and device name, all stored
 * as given.
 */
package com.ralledor.protocol;

public class CsUpdateClientIdRequest {
    private String clientId;
    /**
     * Platform is a String here, unlike the Byte platform in CsMandatoryRequest, so the two fields
     * are not interchangeable.
     */
    private String platform;
    private String version;
    private String deviceName;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
