/*
 * Returns purchases as a list of CsValueAddedServicePurchase entries; unlike the paged list
 * responses here, it has no hasMore flag to check, and the list may be null.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsValueAddedServicePurchase;

import java.util.List;

public class CsGetValueAddedServicePurchaseResponse extends AbstractActionResponse {

    private List<CsValueAddedServicePurchase> servicePurchases;

    public List<CsValueAddedServicePurchase> getServicePurchases() {
        return servicePurchases;
    }

    public void setServicePurchases(List<CsValueAddedServicePurchase> servicePurchases) {
        this.servicePurchases = servicePurchases;
    }
}
