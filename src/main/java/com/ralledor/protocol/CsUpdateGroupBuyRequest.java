/*
 * Carries the updated group buy as one CsGroupBuy, the same shape the add request sends.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsGroupBuy;

public class CsUpdateGroupBuyRequest {

    private CsGroupBuy csGroupBuy;


    public CsGroupBuy getCsGroupBuy() {
        return csGroupBuy;
    }

    public void setCsGroupBuy(CsGroupBuy csGroupBuy) {
        this.csGroupBuy = csGroupBuy;
    }
}
