/*
 * Returns a list of tables with a boxed hasMore flag; callers that unbox getHasMore must handle
 * null, since the flag stays null until setHasMore runs.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTable;

import java.util.List;

public class CsGetTableListResponse extends AbstractActionResponse {

    private Boolean hasMore;

    private List<CsTable> tableList;

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setTableList(List<CsTable> tableList) {
        this.tableList = tableList;
    }

    public List<CsTable> getTableList() {
        return tableList;
    }
}
