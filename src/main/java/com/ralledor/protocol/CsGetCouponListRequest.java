/*
 * Describes a paged coupon query by start index, page size and one of three statuses. All are
 * nullable, and this class checks none of them.
 */
package com.ralledor.protocol;

public class CsGetCouponListRequest {
    /**
     * Same constant names as the activity list status, yet a separate enum type.
     */
    public enum RequestStatus {
        WAITING_START,
        ON_GOING,
        FINISHED
    }

    private Integer startIndex;
    private Integer pageSize;
    private RequestStatus status;

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }
}
