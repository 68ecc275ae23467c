/*
 * Returns a list of CsMdOrder entries and a primitive hasMore flag; because that flag is a
 * boolean, an unset flag reads as false rather than null.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsMdOrder;

import java.util.List;

public class CsGetMdOrderListResponse extends AbstractActionResponse {

    private List<CsMdOrder> csMdOrders;

    private boolean hasMore;

    public List<CsMdOrder> getCsMdOrders() {
        return csMdOrders;
    }

    public void setCsMdOrders(List<CsMdOrder> csMdOrders) {
        this.csMdOrders = csMdOrders;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
