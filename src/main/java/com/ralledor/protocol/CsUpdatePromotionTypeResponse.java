/*
 * Returns the product after a promotion-type update, as one CsProduct next to the inherited state.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsProduct;

public class CsUpdatePromotionTypeResponse extends AbstractActionResponse {

    private CsProduct csProduct;

    public CsProduct getCsProduct() {
        return csProduct;
    }

    public void setCsProduct(CsProduct csProduct) {
        this.csProduct = csProduct;
    }
}
