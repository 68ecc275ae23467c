/*
 * Returns one list of comments plus a hasMore flag that tells the caller whether to ask for more;
 * hasMore is a boxed Boolean, so it is null until set, and unboxing it then throws.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsComment;

import java.util.List;

public class CsGetCommentListResponse extends AbstractActionResponse {

    private List<CsComment> csCommentList;

    private Boolean hasMore;

    public void setCsCommentList(List<CsComment> csCommentList) {
        this.csCommentList = csCommentList;
    }

    public List<CsComment> getCsCommentList() {
        return csCommentList;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }
}
