/*
 * Request payload that holds the single CsCategory to add, stored and returned through a plain
 * getter and setter.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCategory;

public class CsAddCategoryRequest {
    /**
     * 新增对象
     */
    private CsCategory csCategory;

    public CsCategory getCsCategory() {
        return csCategory;
    }

    public void setCsCategory(CsCategory csCategory) {
        this.csCategory = csCategory;
    }

}
