/*
 * Carries one product id; the boxed Integer stays null if it is never set.
 */
package com.ralledor.protocol;

public class CsChangeProductStatusRequest {
    private Integer productId;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }
}
