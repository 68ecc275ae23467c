/*
 * Response payload returning a CsWmOrder for the accept action, plus one action-specific error
 * code constant.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsWmOrder;

public class CsMerchantAcceptWmOrderResponse extends AbstractActionResponse {
	/**
	 * Error code 101, named for the case where the merchant's money is not enough.
	 */
	public static final int ERROR_MERCHANT_MONEY_NOT_ENOUGH = 101;

	private CsWmOrder csWmOrder;

	public CsWmOrder getCsWmOrder() {
		return csWmOrder;
	}

	public void setCsWmOrder(CsWmOrder csWmOrder) {
		this.csWmOrder = csWmOrder;
	}
}
