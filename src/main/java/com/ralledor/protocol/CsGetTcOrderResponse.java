/*
 * Response payload carrying one CsTcOrder through a plain getter and setter pair.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTcOrder;

public class CsGetTcOrderResponse extends AbstractActionResponse {
	private CsTcOrder csTcOrder;

	public CsTcOrder getCsTcOrder() {
		return csTcOrder;
	}

	public void setCsTcOrder(CsTcOrder csTcOrder) {
		this.csTcOrder = csTcOrder;
	}
}
