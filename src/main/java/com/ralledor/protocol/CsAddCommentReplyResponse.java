/*
 * Returns the comment reply from an add-reply call, next to the fields inherited from
 * AbstractActionResponse; the reply is null until it is set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCommentReply;

public class CsAddCommentReplyResponse extends AbstractActionResponse {

    private CsCommentReply csCommentReply;

    public void setCsCommentReply(CsCommentReply csCommentReply) {
        this.csCommentReply = csCommentReply;
    }

    public CsCommentReply getCsCommentReply() {
        return csCommentReply;
    }
}
