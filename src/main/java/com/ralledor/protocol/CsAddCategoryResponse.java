/*
 * Response that carries the added CsCategory alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCategory;

public class CsAddCategoryResponse extends AbstractActionResponse {
    /**
     * 新增好的组别
     */
    private CsCategory csCategory;

    public CsCategory getCsCategory() {
        return csCategory;
    }

    public void setCsCategory(CsCategory csCategory) {
        this.csCategory = csCategory;
    }
}
