/*
 * Response that carries the added CsProduct alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

public class CsAddProductResponse extends AbstractActionResponse {
    /**
     * 新增得到的商品
     */
    private CsProduct csProduct;


    public void setCsProduct(CsProduct csProduct) {
        this.csProduct = csProduct;
    }

    public CsProduct getCsProduct() {
        return csProduct;
    }
}
