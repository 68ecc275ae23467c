/*
 * Holds a reply's content and create time along with the Long id of the comment it answers;
 * nothing links it back to a CsComment object.
 */
package com.ralledor.protocol.csBean;

public class CsCommentReply {
	private Long commentId;
	private String content;
	private Long createTime;

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
}
