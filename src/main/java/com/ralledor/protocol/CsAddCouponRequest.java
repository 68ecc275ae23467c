/*
 * Request payload with one field, the CsCoupon to add, stored and returned unchanged.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCoupon;

public class CsAddCouponRequest {
    private CsCoupon csCoupon;

    public CsCoupon getCsCoupon() {
        return csCoupon;
    }

    public void setCsCoupon(CsCoupon csCoupon) {
        this.csCoupon = csCoupon;
    }
}
