/*
 * Response that returns the deleted CsCategory alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCategory;

public class CsDeleteCategoryResponse extends AbstractActionResponse {
    /**
     * 已删除的组别
     */
    private CsCategory csCategory;

    public CsCategory getCsCategory() {
        return csCategory;
    }

    public void setCsCategory(CsCategory csCategory) {
        this.csCategory = csCategory;
    }
}
