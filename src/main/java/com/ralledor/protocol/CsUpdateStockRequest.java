/*
 * Carries a whole CsProduct for a stock update, rather than only an id and a count.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

public class CsUpdateStockRequest {

    private CsProduct csProduct;

    public CsProduct getCsProduct() {
        return csProduct;
    }

    public void setCsProduct(CsProduct csProduct) {
        this.csProduct = csProduct;
    }
}
