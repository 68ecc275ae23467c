/*
 * Response payload returning one CsActivity bean, held in a single field with accessors.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsActivity;

public class CsUpdateActivityResponse extends AbstractActionResponse {
	private CsActivity csActivity;

	public CsActivity getCsActivity() {
		return csActivity;
	}

	public void setCsActivity(CsActivity csActivity) {
		this.csActivity = csActivity;
	}
}
