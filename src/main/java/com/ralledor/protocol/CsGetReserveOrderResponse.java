/*
 * Returns one reserve order fetched by id through accessors named csReserveOrder, next to the
 * inherited AbstractActionResponse state.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsReserveOrder;

public class CsGetReserveOrderResponse extends AbstractActionResponse {

    private CsReserveOrder csReserveOrder;

    public void setCsReserveOrder(CsReserveOrder csReserveOrder) {
        this.csReserveOrder = csReserveOrder;
    }

    public CsReserveOrder getCsReserveOrder() {
        return csReserveOrder;
    }
}
