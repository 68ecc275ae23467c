/*
 * Response that returns the deleted CsCoupon alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCoupon;

public class CsDeleteCouponResponse extends AbstractActionResponse {
    /**
     * 已删除的优惠券
     */
    private CsCoupon csCoupon;

    public CsCoupon getCsCoupon() {
        return csCoupon;
    }

    public void setCsCoupon(CsCoupon csCoupon) {
        this.csCoupon = csCoupon;
    }


}
