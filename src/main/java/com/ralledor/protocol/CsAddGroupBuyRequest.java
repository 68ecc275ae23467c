/*
 * Carries the group buy to add as a single CsGroupBuy, stored as the reference passed in and null
 * until set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsGroupBuy;

public class CsAddGroupBuyRequest {

    private CsGroupBuy csGroupBuy;

    public CsGroupBuy getCsGroupBuy() {
        return csGroupBuy;
    }

    public void setCsGroupBuy(CsGroupBuy csGroupBuy) {
        this.csGroupBuy = csGroupBuy;
    }
}
