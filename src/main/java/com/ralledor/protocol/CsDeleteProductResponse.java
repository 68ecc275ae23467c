/*
 * Response that returns the deleted CsProduct alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

public class CsDeleteProductResponse extends AbstractActionResponse {
    /**
     * 已删除的商品
     */
    private CsProduct csProduct;

    public CsProduct getCsProduct() {
        return csProduct;
    }

    public void setCsProduct(CsProduct csProduct) {
        this.csProduct = csProduct;
    }
}
