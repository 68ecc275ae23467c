/*
 * Holds one refund record: the Long order id, an integer money amount, a fail reason string and a
 * create time.
 */
package com.ralledor.protocol.csBean;

public class CsOrderRefundRecord {
	private Long orderId;
	private Integer money;
	/**
	 * The fail reason is a plain string; a null or empty value is left to the caller to interpret.
	 */
	private String failReason;
	private Long createTime;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
}
