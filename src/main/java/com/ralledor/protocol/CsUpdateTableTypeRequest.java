/*
 * Request body holding one CsTableType; unlike the responses, it extends no base class.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTableType;

public class CsUpdateTableTypeRequest {
    public void setCsTableType(CsTableType csTableType) {
        this.csTableType = csTableType;
    }

    public CsTableType getCsTableType() {
        return csTableType;
    }

    private CsTableType csTableType;
}
