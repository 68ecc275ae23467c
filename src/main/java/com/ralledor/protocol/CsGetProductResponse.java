/*
 * Response payload carrying one CsProduct, stored by the setter and returned as is by the getter.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

public class CsGetProductResponse extends AbstractActionResponse {
	private CsProduct csProduct;

	public void setCsProduct(CsProduct csProduct) {
		this.csProduct = csProduct;
	}

	public CsProduct getCsProduct() {
		return csProduct;
	}
}
