/*
 * Returns QR code URLs as plain strings after an add-QR call; the list is stored as given and may
 * be null.
 */
package com.ralledor.protocol;

import java.util.List;

public class CsAddTableQrCodeResponse extends AbstractActionResponse {

    private List<String> qrCodeUrls;

    public List<String> getQrCodeUrls() {
        return qrCodeUrls;
    }

    public void setQrCodeUrls(List<String> qrCodeUrls) {
        this.qrCodeUrls = qrCodeUrls;
    }
}
