/*
 * Request payload carrying one CsCategory bean through a plain getter and setter pair.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCategory;

public class CsUpdateCategoryRequest {
	private CsCategory csCategory;

	public CsCategory getCsCategory() {
		return csCategory;
	}

	public void setCsCategory(CsCategory csCategory) {
		this.csCategory = csCategory;
	}
}
