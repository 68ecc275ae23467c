package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsWmOrder;

public class CsCreatePartnerDeliverOrderResponse extends AbstractActionResponse {

    /**
     * Error code 101, as on CsMerchantAcceptWmOrderResponse; the name ties it to merchant money.
     */
    public static final int ERROR_MERCHANT_MONEY_NOT_ENOUGH = 101;

    private CsWmOrder csWmOrder;

    public CsWmOrder getCsWmOrder() {
        return csWmOrder;
    }

    public void setCsWmOrder(CsWmOrder csWmOrder) {
        this.csWmOrder = csWmOrder;
    }
}
