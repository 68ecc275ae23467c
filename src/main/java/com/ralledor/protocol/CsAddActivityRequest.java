/*
 * Request payload that holds the single CsActivity to add, stored and returned through a plain
 * getter and setter.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsActivity;

public class CsAddActivityRequest {
    /**
     * 新增对象
     */
    private CsActivity csActivity;

    public CsActivity getCsActivity() {
        return csActivity;
    }

    public void setCsActivity(CsActivity csActivity) {
        this.csActivity = csActivity;
    }
}
