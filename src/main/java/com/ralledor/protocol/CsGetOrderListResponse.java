/*
 * One batch of orders: a CsWmOrder list plus a hasMore flag saying whether further orders remain.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsWmOrder;

import java.util.List;

public class CsGetOrderListResponse extends AbstractActionResponse {
    /**
     * 返回订单
     */
    private List<CsWmOrder> csWmOrders;

    public List<CsWmOrder> getCsWmOrders() {
        return csWmOrders;
    }

    public void setCsWmOrders(List<CsWmOrder> csWmOrders) {
        this.csWmOrders = csWmOrders;
    }

    /**
     * 有更多数据吗
     */
    private Boolean hasMore;

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Boolean getHasMore() {
        return hasMore;
    }
}
