/*
 * One batch of coupons: a CsCoupon list plus a hasMore flag saying whether more items remain.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCoupon;

import java.util.List;

public class CsGetCouponListResponse extends AbstractActionResponse {
    /**
     * 得到的优惠券队列
     */
    private List<CsCoupon> csCoupons;

    /**
     * 是否还有更多
     */
    private Boolean hasMore;

    public List<CsCoupon> getCsCoupons() {
        return csCoupons;
    }

    public void setCsCoupons(List<CsCoupon> csCoupons) {
        this.csCoupons = csCoupons;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }
}
