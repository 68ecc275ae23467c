/*
 * Returns the single CsMdOrder from a fetch by id, next to the inherited AbstractActionResponse
 * state.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsMdOrder;

public class CsGetMdOrderResponse extends AbstractActionResponse {

    private CsMdOrder csMdOrder;

    public CsMdOrder getCsMdOrder() {
        return csMdOrder;
    }

    public void setCsMdOrder(CsMdOrder csMdOrder) {
        this.csMdOrder = csMdOrder;
    }
}
