/*
 * Returns the reserve order after a cancel call; its accessors are named csReserveOrder, unlike
 * reserveOrder on the accept response.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsReserveOrder;

public class CsCancelReserveOrderResponse extends AbstractActionResponse {

    private CsReserveOrder csReserveOrder;

    public CsReserveOrder getCsReserveOrder() {
        return csReserveOrder;
    }

    public void setCsReserveOrder(CsReserveOrder csReserveOrder) {
        this.csReserveOrder = csReserveOrder;
    }
}
