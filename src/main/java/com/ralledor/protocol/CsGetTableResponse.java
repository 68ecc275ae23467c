/*
 * Returns one table fetched by id, together with the inherited AbstractActionResponse state.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTable;

public class CsGetTableResponse extends AbstractActionResponse {

    private CsTable csTable;

    public void setCsTable(CsTable csTable) {
        this.csTable = csTable;
    }

    public CsTable getCsTable() {
        return csTable;
    }
}
