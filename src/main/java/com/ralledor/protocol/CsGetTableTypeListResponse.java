package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTableType;

import java.util.List;

public class CsGetTableTypeListResponse extends AbstractActionResponse {

    /**
     * Boxed Boolean, unlike the primitive flag of md and reserve order lists; it can be null, and
     * unboxing null throws.
     */
    private Boolean hasMore;

    private List<CsTableType> tableTypeList;

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setTableTypeList(List<CsTableType> tableTypeList) {
        this.tableTypeList = tableTypeList;
    }

    public List<CsTableType> getTableTypeList() {
        return tableTypeList;
    }
}
