/*
 * Carries the id of the reserve order to fetch, as a boxed Long that may be null.
 */
package com.ralledor.protocol;

public class CsGetReserveOrderRequest {

    private Long reserveOrderId;

    public void setReserveOrderId(Long reserveOrderId) {
        this.reserveOrderId = reserveOrderId;
    }

    public Long getReserveOrderId() {
        return reserveOrderId;
    }
}
