/*
 * Describes a paged comment query with a start index, a page size and a replied flag.
 */
package com.ralledor.protocol;

public class CsGetCommentListRequest {
    /**
     * Boxed Boolean, so it may be true, false or null when left unset.
     */
    private Boolean replied;
    private Integer startIndex;
    private Integer pageSize;

    public Boolean getReplied() {
        return replied;
    }

    public void setReplied(Boolean replied) {
        this.replied = replied;
    }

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
}
