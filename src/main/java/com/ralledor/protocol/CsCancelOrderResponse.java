/*
 * Response that returns the updated CsWmOrder alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsWmOrder;

public class CsCancelOrderResponse extends AbstractActionResponse {
    /**
     * 更新的订单
     */
    private CsWmOrder csWmOrder;

    public CsWmOrder getCsWmOrder() {
        return csWmOrder;
    }

    public void setCsWmOrder(CsWmOrder csWmOrder) {
        this.csWmOrder = csWmOrder;
    }
}
