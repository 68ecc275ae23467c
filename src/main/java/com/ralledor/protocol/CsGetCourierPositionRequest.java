/*
 * Carries one Long order id for a courier position lookup.
 */
package com.ralledor.protocol;

public class CsGetCourierPositionRequest {
    private Long orderId;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
