/*
 * One batch of bills, with a list of CsBill items and a hasMore flag saying whether more remain.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsBill;

import java.util.List;

public class CsGetBillListResponse extends AbstractActionResponse {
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
    /**
     * 返回账单
     */
    private List<CsBill> billList;


    public void setBillList(List<CsBill> billList) {
        this.billList = billList;
    }

    public List<CsBill> getBillList() {
        return billList;
    }
}
