/*
 * Carries the id of the reserve order to accept, as a boxed Long that stays null until it is set.
 */
package com.ralledor.protocol;

public class CsAcceptReserveOrderRequest {

    private Long reserveOrderId;

    public Long getReserveOrderId() {
        return reserveOrderId;
    }

    public void setReserveOrderId(Long reserveOrderId) {
        this.reserveOrderId = reserveOrderId;
    }
}
