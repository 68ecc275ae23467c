/*
 * Response payload pairing a list of CsTcOrder beans with a hasMore flag, each set and read on its
 * own.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTcOrder;

import java.util.List;

public class CsGetTcOrderListResponse extends AbstractActionResponse {
	private List<CsTcOrder> csTcOrders;
	/**
	 * This is a boxed Boolean, so it stays null until set, which is distinct from false.
	 */
	private Boolean hasMore;

	public List<CsTcOrder> getCsTcOrders() {
		return csTcOrders;
	}

	public void setCsTcOrders(List<CsTcOrder> csTcOrders) {
		this.csTcOrders = csTcOrders;
	}

	public void setHasMore(Boolean hasMore) {
		this.hasMore = hasMore;
	}

	public Boolean getHasMore() {
		return hasMore;
	}

}
