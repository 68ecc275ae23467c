package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTable;

/**
 * The first table of the batch (its name is the starting number) and how many tables to add.
 */
public class CsBatchAddTableRequest {

    private CsTable csTable;
    private Integer count;

    public void setCsTable(CsTable csTable) {
        this.csTable = csTable;
    }

    public CsTable getCsTable() {
        return csTable;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCount() {
        return count;
    }
}
