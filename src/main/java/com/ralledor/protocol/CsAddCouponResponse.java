/*
 * Response that carries the new CsCoupon alongside whatever AbstractActionResponse itself holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCoupon;

public class CsAddCouponResponse extends AbstractActionResponse {
    /**
     * 得到新的优惠券
     */
    private CsCoupon csCoupon;

    public CsCoupon getCsCoupon() {
        return csCoupon;
    }

    public void setCsCoupon(CsCoupon csCoupon) {
        this.csCoupon = csCoupon;
    }

}
