/*
 * Request payload pairing an order id with a deliver type code. Both are boxed, so either may be
 * null.
 */
package com.ralledor.protocol;

public class CsSetDeliverTypeRequest {
	private Byte deliverType;
	private Long wmOrderId;

	public Byte getDeliverType() {
		return deliverType;
	}

	public void setDeliverType(Byte deliverType) {
		this.deliverType = deliverType;
	}

	public Long getWmOrderId() {
		return wmOrderId;
	}

	public void setWmOrderId(Long wmOrderId) {
		this.wmOrderId = wmOrderId;
	}
}
