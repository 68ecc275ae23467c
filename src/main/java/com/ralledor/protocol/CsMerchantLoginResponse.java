/*
 * Response payload returning a CsMerchant bean for login, held in one field with accessors.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsMerchant;

public class CsMerchantLoginResponse extends AbstractActionResponse {
	private CsMerchant csMerchant;

	public CsMerchant getCsMerchant() {
		return csMerchant;
	}

	public void setCsMerchant(CsMerchant csMerchant) {
		this.csMerchant = csMerchant;
	}
}
