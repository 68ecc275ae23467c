/*
 * Request payload carrying one CsActivity bean through a plain getter and setter pair.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsActivity;

public class CsUpdateActivityRequest {
	private CsActivity csActivity;

	public CsActivity getCsActivity() {
		return csActivity;
	}

	public void setCsActivity(CsActivity csActivity) {
		this.csActivity = csActivity;
	}
}
