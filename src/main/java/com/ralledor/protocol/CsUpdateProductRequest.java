/*
 * Request payload carrying one CsProduct bean through a plain setter and getter.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

public class CsUpdateProductRequest {
	private CsProduct csProduct;

	public void setCsProduct(CsProduct csProduct) {
		this.csProduct = csProduct;
	}

	public CsProduct getCsProduct() {
		return csProduct;
	}
}
