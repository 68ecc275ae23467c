/*
 * Response payload carrying a list of CsProduct beans, held in one field and exposed through plain
 * accessors.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

import java.util.List;

public class CsGetProductListResponse extends AbstractActionResponse {
	private List<CsProduct> csProducts;

	public List<CsProduct> getCsProducts() {
		return csProducts;
	}

	public void setCsProducts(List<CsProduct> csProducts) {
		this.csProducts = csProducts;
	}
}
