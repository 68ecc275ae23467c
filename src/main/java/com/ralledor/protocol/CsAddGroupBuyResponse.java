/*
 * Returns the added group buy next to the inherited AbstractActionResponse state; getCsGroupBuy
 * returns null if it was never set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsGroupBuy;

public class CsAddGroupBuyResponse extends AbstractActionResponse {

    private CsGroupBuy csGroupBuy;

    public CsGroupBuy getCsGroupBuy() {
        return csGroupBuy;
    }

    public void setCsGroupBuy(CsGroupBuy csGroupBuy) {
        this.csGroupBuy = csGroupBuy;
    }
}
