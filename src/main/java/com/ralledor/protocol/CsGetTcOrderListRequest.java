/*
 * Describes a paged query by start index and page size plus one byte status.
 */
package com.ralledor.protocol;

public class CsGetTcOrderListRequest {
	/**
	 * Start index and page size are boxed, so a request may leave either one null.
	 */
	private Integer startIndex;
	private Integer pageSize;
	/**
	 * 0 eating (not paid), 1 paid, -1 cancelled.
	 */
	private Byte status;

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

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}
}
