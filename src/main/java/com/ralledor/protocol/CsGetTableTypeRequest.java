/*
 * Carries the id of the table type to fetch, as a nullable Integer.
 */
package com.ralledor.protocol;

public class CsGetTableTypeRequest {

    private Integer tableTypeId;

    public void setTableTypeId(Integer tableTypeId) {
        this.tableTypeId = tableTypeId;
    }

    public Integer getTableTypeId() {
        return tableTypeId;
    }
}
