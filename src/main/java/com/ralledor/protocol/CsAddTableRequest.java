/*
 * Carries one table to add, as a CsTable reference that is null until set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTable;

public class CsAddTableRequest {

    private CsTable csTable;

    public void setCsTable(CsTable csTable) {
        this.csTable = csTable;
    }

    public CsTable getCsTable() {
        return csTable;
    }
}
