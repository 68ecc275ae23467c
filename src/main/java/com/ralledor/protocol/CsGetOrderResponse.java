/*
 * Response that returns a single fetched CsWmOrder alongside whatever AbstractActionResponse
 * itself holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsWmOrder;

public class CsGetOrderResponse extends AbstractActionResponse {
    /**
     * 得到的好的订单
     */
    private CsWmOrder csWmOrder;

    public CsWmOrder getCsWmOrder() {
        return csWmOrder;
    }

    public void setCsWmOrder(CsWmOrder csWmOrder) {
        this.csWmOrder = csWmOrder;
    }
}
