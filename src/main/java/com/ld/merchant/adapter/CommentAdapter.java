package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsComment;

/**
 * Rows of the comment list: who wrote it, the score, the text, and either the shop's reply or
 * the reply button (R.id.tv_reply).
 */
public class CommentAdapter extends BaseQuickAdapter<CsComment, BaseViewHolder> {

    public CommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsComment item) {
        boolean replied = item.getCsCommentReply() != null;
        holder.setText(R.id.tv_user_name, item.getUserName());
        holder.setText(R.id.tv_score, item.getScore() + "分");
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_reply_content, replied ? "商家回复：" + item.getCsCommentReply().getContent() : "");
        holder.setGone(R.id.tv_reply_content, replied);
        holder.setGone(R.id.tv_reply, !replied);
        holder.addOnClickListener(R.id.tv_reply);
    }
}
