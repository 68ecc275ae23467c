/*
 * Carries the id of the table to delete, as a nullable Integer.
 */
package com.ralledor.protocol;

public class CsDeleteTableRequest {

    private Integer tableId;

    public void setTableId(Integer tableId) {
        this.tableId = tableId;
    }

    public Integer getTableId() {
        return tableId;
    }
}
