/*
 * Describes a paged order query by start index, page size and one order status, each boxed and
 * null until set.
 */
package com.ralledor.protocol;

public class CsGetOrderListRequest {
    /**
     * Five statuses with mixed-case names, unlike the upper-case constants of the other list
     * request enums, so their names differ in case style.
     */
    public enum RequestStatus {
        WaitingAccept,
        Accepted,
        Delivering,
        Done,
        Cancelled
    }

    private Integer startIndex;
    private Integer pageSize;
    private RequestStatus requestStatus;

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

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }
}
