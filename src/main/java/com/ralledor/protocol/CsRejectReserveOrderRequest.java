/*
 * Carries the id of the reserve order to reject, as a boxed Long that may be null.
 */
package com.ralledor.protocol;

public class CsRejectReserveOrderRequest {

    private Long reserveOrderId;

    public Long getReserveOrderId() {
        return reserveOrderId;
    }

    public void setReserveOrderId(Long reserveOrderId) {
        this.reserveOrderId = reserveOrderId;
    }
}
