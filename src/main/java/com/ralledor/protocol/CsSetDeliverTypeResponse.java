package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsMerchant;
import com.ralledor.protocol.csBean.CsWmOrder;

/**
 * Response payload returning both a CsMerchant and a CsWmOrder bean. The two are set and read
 * independently, so either may be null while the other is present.
 */
public class CsSetDeliverTypeResponse extends AbstractActionResponse {
	private CsMerchant csMerchant;
	private CsWmOrder csWmOrder;

	public CsWmOrder getCsWmOrder() {
		return csWmOrder;
	}
	public void setCsWmOrder(CsWmOrder csWmOrder) {
		this.csWmOrder = csWmOrder;
	}

	public CsMerchant getCsMerchant() {
		return csMerchant;
	}
	public void setCsMerchant(CsMerchant csMerchant) {
		this.csMerchant = csMerchant;
	}
}
