/*
 * Request with two independent fields, a cancel code string and the target order id. Both are
 * reference types, so either stays null until its setter is called.
 */
package com.ralledor.protocol;

public class CsCancelOrderRequest {
    /**
     * 取消原因
     */
    private String cancelCode;

    public void setCancelCode(String cancelCode) {
        this.cancelCode = cancelCode;
    }

    public String getCancelCode() {

        return cancelCode;
    }
    /**
     * 要取消的订单id
     */
    private Long wmOrderId;

    public Long getWmOrderId() {
        return wmOrderId;
    }

    public void setWmOrderId(Long wmOrderId) {
        this.wmOrderId = wmOrderId;
    }
}
