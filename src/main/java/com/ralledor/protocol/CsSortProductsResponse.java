/*
 * Response payload holding a list of CsProduct beans. The getter returns the same list reference
 * the setter stored.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

import java.util.List;

public class CsSortProductsResponse extends AbstractActionResponse{
	private List<CsProduct> csProducts;

	public List<CsProduct> getCsProducts() {
		return csProducts;
	}

	public void setCsProducts(List<CsProduct> csProducts) {
		this.csProducts = csProducts;
	}
}
