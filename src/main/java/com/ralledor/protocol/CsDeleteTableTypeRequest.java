/*
 * Carries the id of the table type to delete, as a nullable Integer.
 */
package com.ralledor.protocol;

public class CsDeleteTableTypeRequest {

    private Integer tableTypeId;

    public void setTableTypeId(Integer tableTypeId) {
        this.tableTypeId = tableTypeId;
    }

    public Integer getTableTypeId() {
        return tableTypeId;
    }
}
