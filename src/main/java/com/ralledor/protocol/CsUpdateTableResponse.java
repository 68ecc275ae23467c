/*
 * Response to a table update: carries one CsTable beside the inherited action-response fields.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTable;

public class CsUpdateTableResponse extends AbstractActionResponse {
	public void setCsTable(CsTable csTable) {
		this.csTable = csTable;
	}
	public CsTable getCsTable() {
		return csTable;
	}
	private CsTable csTable;
}
