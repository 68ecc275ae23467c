/*
 * Returns one table type fetched by id, next to the inherited AbstractActionResponse state; it is
 * null until set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTableType;

public class CsGetTableTypeResponse extends AbstractActionResponse {

    private CsTableType csTableType;

    public void setCsTableType(CsTableType csTableType) {
        this.csTableType = csTableType;
    }

    public CsTableType getCsTableType() {
        return csTableType;
    }
}
