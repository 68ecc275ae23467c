/*
 * One batch of merchant money update log entries, with a hasMore flag saying whether more entries
 * remain beyond this list.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;

import java.util.List;

public class CsGetMerchantMoneyLogListResponse extends AbstractActionResponse {
    private List<CsMerchantMoneyUpdateLog> csMerchantMoneyUpdateLogs;

    public List<CsMerchantMoneyUpdateLog> getCsMerchantMoneyUpdateLogs() {
        return csMerchantMoneyUpdateLogs;
    }

    public void setCsMerchantMoneyUpdateLogs(List<CsMerchantMoneyUpdateLog> csMerchantMoneyUpdateLogs) {
        this.csMerchantMoneyUpdateLogs = csMerchantMoneyUpdateLogs;
    }

    /**
     * The flag is boxed, so when unset it is null rather than false, and unboxing it without a
     * check throws.
     */
    private Boolean hasMore;

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }
}
