/*
 * Response payload returning one CsProduct bean, held in a single field with accessors.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

public class CsUpdateProductResponse extends AbstractActionResponse {
	private CsProduct csProduct;

	public void setCsProduct(CsProduct csProduct) {
		this.csProduct = csProduct;
	}

	public CsProduct getCsProduct() {
		return csProduct;
	}
}
