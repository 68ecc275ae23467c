/*
 * Carries the id of one md order to fetch, as a nullable Long.
 */
package com.ralledor.protocol;

public class CsGetMdOrderRequest {

    private Long mdOrderId;

    public Long getMdOrderId() {
        return mdOrderId;
    }

    public void setMdOrderId(Long mdOrderId) {
        this.mdOrderId = mdOrderId;
    }
}
