/*
 * Returns the group buy after an update, next to the inherited AbstractActionResponse state; it is
 * null until set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsGroupBuy;

public class CsUpdateGroupBuyResponse extends AbstractActionResponse {

    private CsGroupBuy csGroupBuy;

    public CsGroupBuy getCsGroupBuy() {
        return csGroupBuy;
    }

    public void setCsGroupBuy(CsGroupBuy csGroupBuy) {
        this.csGroupBuy = csGroupBuy;
    }
}
