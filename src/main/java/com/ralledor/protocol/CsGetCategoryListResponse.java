package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCategory;

import java.util.List;

/**
 * Returns all categories in one list. Unlike the paged list responses, it has no hasMore flag.
 */
public class CsGetCategoryListResponse extends AbstractActionResponse {
    /**
     *得到的组别队列
     */
    private List<CsCategory> categories;

    public List<CsCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<CsCategory> categories) {
        this.categories = categories;
    }
}
