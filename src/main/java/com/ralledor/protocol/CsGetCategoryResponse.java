/*
 * Response that returns a single fetched CsCategory alongside whatever AbstractActionResponse
 * itself holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCategory;

public class CsGetCategoryResponse extends AbstractActionResponse {
    /**
     * 得到的好的组别
     */
    private CsCategory csCategory;

    public CsCategory getCsCategory() {
        return csCategory;
    }

    public void setCsCategory(CsCategory csCategory) {
        this.csCategory = csCategory;
    }
}
