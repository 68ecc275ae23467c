/*
 * Returns a list of reserve orders and a primitive hasMore flag; as a boolean, the flag is false
 * when never set, unlike the boxed flags on the comment and table lists.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsReserveOrder;

import java.util.List;

public class CsGetReserveOrderListResponse extends AbstractActionResponse {

    private List<CsReserveOrder> csReserveOrders;

    private boolean hasMore;

    public void setCsReserveOrders(List<CsReserveOrder> csReserveOrders) {
        this.csReserveOrders = csReserveOrders;
    }

    public List<CsReserveOrder> getCsReserveOrders() {
        return csReserveOrders;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
