/*
 * Returns the reserve order after a finish call, with accessors named csReserveOrder, as on the
 * cancel and reject responses.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsReserveOrder;

public class CsFinishReserveOrderResponse extends AbstractActionResponse {

    private CsReserveOrder csReserveOrder;

    public CsReserveOrder getCsReserveOrder() {
        return csReserveOrder;
    }

    public void setCsReserveOrder(CsReserveOrder csReserveOrder) {
        this.csReserveOrder = csReserveOrder;
    }
}
