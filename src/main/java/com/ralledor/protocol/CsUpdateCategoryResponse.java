/*
 * Response payload returning one CsCategory bean, held in a single field with accessors.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCategory;

public class CsUpdateCategoryResponse extends AbstractActionResponse {
	private CsCategory csCategory;

	public CsCategory getCsCategory() {
		return csCategory;
	}

	public void setCsCategory(CsCategory csCategory) {
		this.csCategory = csCategory;
	}
}
