/*
 * Response payload returning a CsWmOrder bean for the reject action through one getter and setter
 * pair.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsWmOrder;

public class CsMerchantRejectWmOrderResponse extends AbstractActionResponse {
	private CsWmOrder csWmOrder;

	public CsWmOrder getCsWmOrder() {
		return csWmOrder;
	}

	public void setCsWmOrder(CsWmOrder csWmOrder) {
		this.csWmOrder = csWmOrder;
	}

}
