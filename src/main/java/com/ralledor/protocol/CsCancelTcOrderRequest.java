/*
 * Carries the single Long order id that a cancel request names; it stays null until set.
 */
package com.ralledor.protocol;

public class CsCancelTcOrderRequest {
	private Long orderId;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
}
