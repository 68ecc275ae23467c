/*
 * Request that names the order to finish by a nullable Long id.
 */
package com.ralledor.protocol;

public class CsFinishOrderRequest {
    private Long wmOrderId;

    public Long getWmOrderId() {
        return wmOrderId;
    }

    public void setWmOrderId(Long wmOrderId) {
        this.wmOrderId = wmOrderId;
    }
}
