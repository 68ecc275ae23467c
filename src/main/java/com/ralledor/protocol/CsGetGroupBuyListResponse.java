package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsGroupBuy;

import java.util.List;

public class CsGetGroupBuyListResponse extends AbstractActionResponse {

    private List<CsGroupBuy> groupBuyList;

    /**
     * Boxed, unlike the primitive hasMore of the md and reserve order lists, so it may be null.
     */
    private Boolean hasMore;

    public List<CsGroupBuy> getGroupBuyList() {
        return groupBuyList;
    }

    public void setGroupBuyList(List<CsGroupBuy> groupBuyList) {
        this.groupBuyList = groupBuyList;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }
}
