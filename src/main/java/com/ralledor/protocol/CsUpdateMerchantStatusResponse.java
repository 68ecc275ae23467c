/*
 * Response payload returning one CsMerchant bean, held in a single field with accessors.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsMerchant;

public class CsUpdateMerchantStatusResponse extends AbstractActionResponse {
	private CsMerchant csMerchant;

	public CsMerchant getCsMerchant() {
		return csMerchant;
	}

	public void setCsMerchant(CsMerchant csMerchant) {
		this.csMerchant = csMerchant;
	}

}
