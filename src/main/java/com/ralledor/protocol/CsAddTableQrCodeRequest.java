/*
 * Carries the list of tables that QR codes are asked for; the setter keeps the caller's own list,
 * so later changes to that list show through.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsTable;

import java.util.List;

public class CsAddTableQrCodeRequest {

    private List<CsTable> csTableList;

    public void setCsTableList(List<CsTable> csTableList) {
        this.csTableList = csTableList;
    }

    public List<CsTable> getCsTableList() {
        return csTableList;
    }
}
