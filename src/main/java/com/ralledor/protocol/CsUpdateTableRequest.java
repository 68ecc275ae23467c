/*
 * Carries the table to update as one CsTable, the same shape the add-table request sends.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTable;

public class CsUpdateTableRequest {

    private CsTable csTable;

    public void setCsTable(CsTable csTable) {
        this.csTable = csTable;
    }

    public CsTable getCsTable() {
        return csTable;
    }
}
