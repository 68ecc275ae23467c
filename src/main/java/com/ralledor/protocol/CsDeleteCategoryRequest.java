/*
 * Carries the id of one category to delete as a nullable boxed Integer.
 */
package com.ralledor.protocol;

public class CsDeleteCategoryRequest {
    private Integer categoryId;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
}
