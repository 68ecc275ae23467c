/*
 * One batch of activities: the list holds the returned items, and the hasMore flag tells whether
 * more items remain beyond them.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsActivity;

import java.util.List;

public class CsGetActivityListResponse extends AbstractActionResponse {
    /**
     * 活动队列
     */
    private List<CsActivity> csActivities;

    /**
     * 是否还有更多
     */
    private Boolean hasMore;

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public List<CsActivity> getCsActivities() {
        return csActivities;
    }

    public void setCsActivities(List<CsActivity> csActivities) {
        this.csActivities = csActivities;
    }
}
