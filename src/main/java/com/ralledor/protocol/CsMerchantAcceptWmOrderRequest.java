/*
 * Request payload naming one order by wmOrderId, a boxed Long that may be null.
 */
package com.ralledor.protocol;

public class CsMerchantAcceptWmOrderRequest {
	private Long wmOrderId;

	public Long getWmOrderId() {
		return wmOrderId;
	}

	public void setWmOrderId(Long wmOrderId) {
		this.wmOrderId = wmOrderId;
	}
}
