/*
 * Carries a product id and three independent promotion flags that the caller can switch on or off
 * separately. Every flag is a boxed Boolean, so each one can be true, false or null, and code that
 * reads them must check for null before it unboxes.
 */
package com.ralledor.protocol;

public class CsUpdatePromotionTypeRequest {

    /**
     * Identifies the product whose flags change, as a nullable Integer.
     */
    private Integer productId;

    /**
     * 新品推广
     */
    private Boolean promotionTypeFirst;

    /**
     * 热销推广
     */
    private Boolean promotionTypeHot;

    /**
     * 打折推广
     */
    private Boolean promotionTypeDiscount;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Boolean getPromotionTypeFirst() {
        return promotionTypeFirst;
    }

    public void setPromotionTypeFirst(Boolean promotionTypeFirst) {
        this.promotionTypeFirst = promotionTypeFirst;
    }

    public Boolean getPromotionTypeHot() {
        return promotionTypeHot;
    }

    public void setPromotionTypeHot(Boolean promotionTypeHot) {
        this.promotionTypeHot = promotionTypeHot;
    }

    public Boolean getPromotionTypeDiscount() {
        return promotionTypeDiscount;
    }

    public void setPromotionTypeDiscount(Boolean promotionTypeDiscount) {
        this.promotionTypeDiscount = promotionTypeDiscount;
    }
}
