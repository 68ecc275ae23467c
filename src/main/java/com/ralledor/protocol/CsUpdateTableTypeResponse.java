/*
 * Returns one CsTableType beside the fields inherited from AbstractActionResponse.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTableType;

public class CsUpdateTableTypeResponse extends AbstractActionResponse {
    public void setCsTableType(CsTableType csTableType) {
        this.csTableType = csTableType;
    }

    public CsTableType getCsTableType() {
        return csTableType;
    }

    /**
     * Null until setCsTableType is called.
     */
    private CsTableType csTableType;
}
