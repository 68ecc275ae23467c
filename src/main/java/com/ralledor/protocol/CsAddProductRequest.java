/*
 * Request payload with one field, the CsProduct to add, stored and returned through a setter and
 * getter.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

public class CsAddProductRequest {
    /**
     * 要增加的商品
     */
    private CsProduct csProduct;


    public void setCsProduct(CsProduct csProduct) {
        this.csProduct = csProduct;
    }

    public CsProduct getCsProduct() {

        return csProduct;
    }

}
