/*
 * Pairs one category id with an ordered list of product ids, kept by reference. Nothing here
 * checks that those products belong to that category.
 */
package com.ralledor.protocol;

import java.util.List;

public class CsSortProductsRequest {
    private Integer categoryId;
    private List<Integer> productIds;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public List<Integer> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<Integer> productIds) {
        this.productIds = productIds;
    }
}
