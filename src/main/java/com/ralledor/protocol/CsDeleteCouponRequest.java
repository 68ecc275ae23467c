/*
 * Carries the id of one coupon to delete, stored without any range check.
 */
package com.ralledor.protocol;

public class CsDeleteCouponRequest {
    private Integer couponId;

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }
}
