package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsOrderRefundRecord;

import java.util.List;

/**
 * Returns refund records as a list with no hasMore flag, unlike the paged list responses here.
 */
public class CsGetRefundFailListResponse extends AbstractActionResponse {

    private List<CsOrderRefundRecord> csOrderRefundRecords;

    public List<CsOrderRefundRecord> getCsOrderRefundRecords() {
        return csOrderRefundRecords;
    }

    public void setCsOrderRefundRecords(List<CsOrderRefundRecord> csOrderRefundRecords) {
        this.csOrderRefundRecords = csOrderRefundRecords;
    }
}
