/*
 * Response that carries the added CsActivity alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsActivity;

public class CsAddActivityResponse extends AbstractActionResponse {
    /**
     * 新增好的活动
     */
    private CsActivity csActivity;

    public CsActivity getCsActivity() {
        return csActivity;
    }

    public void setCsActivity(CsActivity csActivity) {
        this.csActivity = csActivity;
    }
}
