/*
 * Response that returns the CsMerchant alongside whatever AbstractActionResponse itself holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsMerchant;

public class CsGetMerchantResponse extends AbstractActionResponse {
    private CsMerchant csMerchant;

    public CsMerchant getCsMerchant() {
        return csMerchant;
    }

    public void setCsMerchant(CsMerchant csMerchant) {
        this.csMerchant = csMerchant;
    }
}
