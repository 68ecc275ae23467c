/*
 * Carries one Long item id, not an order id.
 */
package com.ralledor.protocol;

public class CsServeFoodRequest {
	private Long itemId;

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}
}
