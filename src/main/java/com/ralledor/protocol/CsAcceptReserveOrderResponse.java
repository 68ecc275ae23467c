/*
 * Answers an accept call with the reserve order plus the state it inherits from
 * AbstractActionResponse; reserveOrder stays null until it is set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsReserveOrder;

public class CsAcceptReserveOrderResponse extends AbstractActionResponse {

    private CsReserveOrder reserveOrder;

    public CsReserveOrder getReserveOrder() {
        return reserveOrder;
    }

    public void setReserveOrder(CsReserveOrder reserveOrder) {
        this.reserveOrder = reserveOrder;
    }
}
