/*
 * Returns the table from an add-table call with the inherited AbstractActionResponse state;
 * csTable may be null.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTable;

public class CsAddTableResponse extends AbstractActionResponse {

    private CsTable csTable;

    public void setCsTable(CsTable csTable) {
        this.csTable = csTable;
    }

    public CsTable getCsTable() {
        return csTable;
    }
}
