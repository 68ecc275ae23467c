/*
 * Carries an ordered list of category ids, stored by reference without copying or duplicate
 * checks.
 */
package com.ralledor.protocol;

import java.util.List;

public class CsSortCategoriesRequest {
    private List<Integer> categoryIds;

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }
}
