/*
 * Response that returns the deleted CsActivity alongside whatever AbstractActionResponse itself
 * holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsActivity;

public class CsDeleteActivityResponse extends AbstractActionResponse {
    /**
     * 已删除的活动
     */
    private CsActivity csActivity;

    public CsActivity getCsActivity() {
        return csActivity;
    }

    public void setCsActivity(CsActivity csActivity) {
        this.csActivity = csActivity;
    }
}
