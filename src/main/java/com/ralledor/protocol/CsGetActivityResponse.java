/*
 * Response that returns a single fetched CsActivity alongside whatever AbstractActionResponse
 * itself holds.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsActivity;

public class CsGetActivityResponse extends AbstractActionResponse {
    /**
     * 得到的好的活动
     */
    private CsActivity csActivity;

    public CsActivity getCsActivity() {
        return csActivity;
    }

    public void setCsActivity(CsActivity csActivity) {
        this.csActivity = csActivity;
    }
}
