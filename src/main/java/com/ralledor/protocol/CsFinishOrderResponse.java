/*
 * Response that returns the finished CsWmOrder alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsWmOrder;

public class CsFinishOrderResponse extends AbstractActionResponse {
    private CsWmOrder csWmOrder;

    public CsWmOrder getCsWmOrder() {
        return csWmOrder;
    }

    public void setCsWmOrder(CsWmOrder csWmOrder) {
        this.csWmOrder = csWmOrder;
    }
}
