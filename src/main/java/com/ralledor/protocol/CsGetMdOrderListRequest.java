/*
 * Describes a paged query with only a start index and a page size, both nullable boxed Integers
 * with no range check here.
 */
package com.ralledor.protocol;

public class CsGetMdOrderListRequest {
    private Integer startIndex;
    private Integer pageSize;

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
