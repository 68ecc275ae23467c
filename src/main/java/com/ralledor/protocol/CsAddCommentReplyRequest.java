/*
 * Wraps one CsCommentReply as the payload of an add-reply request; unlike the matching response,
 * it does not extend AbstractActionResponse.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsCommentReply;

public class CsAddCommentReplyRequest  {

    private CsCommentReply csCommentReply;

    public void setCsCommentReply(CsCommentReply csCommentReply) {
        this.csCommentReply = csCommentReply;
    }

    public CsCommentReply getCsCommentReply() {
        return csCommentReply;
    }

}
