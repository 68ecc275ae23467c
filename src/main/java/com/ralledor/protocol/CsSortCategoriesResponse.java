/*
 * Response payload holding a list of CsCategory beans. The getter returns the same list reference
 * the setter stored.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCategory;

import java.util.List;

public class CsSortCategoriesResponse extends AbstractActionResponse {
	private List<CsCategory> csCategories;

	public List<CsCategory> getCsCategories() {
		return csCategories;
	}

	public void setCsCategories(List<CsCategory> csCategories) {
		this.csCategories = csCategories;
	}
}
