/*
 * Response payload holding a list of CsRechargeItem beans. The getter returns the same list
 * reference the setter stored, so it is null until one is set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsRechargeItem;

import java.util.List;

public class CsGetRechargeItemListResponse extends AbstractActionResponse {
	private List<CsRechargeItem> rechargeItemList;

	public void setRechargeItemList(List<CsRechargeItem> rechargeItemList) {
		this.rechargeItemList = rechargeItemList;
	}

	public List<CsRechargeItem> getRechargeItemList() {
		return rechargeItemList;
	}
}
