/*
 * Request payload carrying one CsMerchant bean through a plain getter and setter pair.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsMerchant;

public class CsUpdateMerchantRequest {
	private CsMerchant csMerchant;

	public void setCsMerchant(CsMerchant csMerchant) {
		this.csMerchant = csMerchant;
	}

	public CsMerchant getCsMerchant() {
		return csMerchant;
	}
}
