/*
 * Carries the id of one product to delete; the setter accepts null.
 */
package com.ralledor.protocol;

public class CsDeleteProductRequest {
    private Integer productId;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }
}
