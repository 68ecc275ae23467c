/*
 * Describes one comment with its id, user name, integer score, content and create time, plus an
 * optional nested CsCommentReply.
 */
package com.ralledor.protocol.csBean;

public class CsComment {
	private Long id;
	private String userName;
	/**
	 * The score has no range check in this class.
	 */
	private Integer score;
	private String content;
	private Long createTime;
	/**
	 * Null stands for a comment with no reply set. The reply carries its own commentId, and
	 * nothing here keeps that equal to this id.
	 */
	private CsCommentReply csCommentReply;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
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

	public CsCommentReply getCsCommentReply() {
		return csCommentReply;
	}

	public void setCsCommentReply(CsCommentReply csCommentReply) {
		this.csCommentReply = csCommentReply;
	}
}
