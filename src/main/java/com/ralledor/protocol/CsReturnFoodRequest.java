/*
 * Request payload naming one item by itemId, a boxed Long that may be null.
 */
package com.ralledor.protocol;

public class CsReturnFoodRequest {
	private Long itemId;

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Long getItemId() {
		return itemId;
	}
}
