/*
 * Carries one table type to add, stored as the CsTableType reference passed to the setter.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTableType;

public class CsAddTableTypeRequest {

    private CsTableType csTableType;

    public void setCsTableType(CsTableType csTableType) {
        this.csTableType = csTableType;
    }

    public CsTableType getCsTableType() {
        return csTableType;
    }
}
