/*
 * Carries the id of the reserve order to cancel, as a boxed Long that may be null.
 */
package com.ralledor.protocol;

public class CsCancelReserveOrderRequest {

    private Long reserveOrderId;

    public Long getReserveOrderId() {
        return reserveOrderId;
    }

    public void setReserveOrderId(Long reserveOrderId) {
        this.reserveOrderId = reserveOrderId;
    }
}
