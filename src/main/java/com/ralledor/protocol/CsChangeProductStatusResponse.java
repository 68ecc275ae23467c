/*
 * Response that returns the affected CsProduct alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

public class CsChangeProductStatusResponse extends AbstractActionResponse {
    private CsProduct csProduct;

    public CsProduct getCsProduct() {
        return csProduct;
    }

    public void setCsProduct(CsProduct csProduct) {
        this.csProduct = csProduct;
    }
}
