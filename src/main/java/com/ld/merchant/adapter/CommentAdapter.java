package com.ld.merchant.adapter;

import com.d.a.a.a.b_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsComment;

/**
 * Rows of the comment list: who wrote it, the score, the text, and either the shop's reply or
 * the reply button (R.id.tv_reply).
 */
public class CommentAdapter extends b_2<CsComment, d_2> {

    public CommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(d_2 holder, CsComment item) {
        boolean replied = item.getCsCommentReply() != null;
        holder.a(R.id.tv_user_name, item.getUserName());
        holder.a(R.id.tv_score, item.getScore() + "分");
        holder.a(R.id.tv_content, item.getContent());
        holder.a(R.id.tv_reply_content, replied ? "商家回复：" + item.getCsCommentReply().getContent() : "");
        holder.a(R.id.tv_reply_content, replied);
        holder.a(R.id.tv_reply, !replied);
        holder.a(R.id.tv_reply);
    }
}
