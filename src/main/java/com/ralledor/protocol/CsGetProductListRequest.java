/*
 * Narrows a product query by category id and a list of byte status codes; the list is kept by
 * reference.
 */
package com.ralledor.protocol;

import java.util.List;

public class CsGetProductListRequest {
    private Integer categoryId;
    private List<Byte> statuses;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public List<Byte> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<Byte> statuses) {
        this.statuses = statuses;
    }
}
