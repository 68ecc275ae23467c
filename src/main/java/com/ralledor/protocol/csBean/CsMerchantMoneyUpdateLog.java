/*
 * Records one change to a merchant's money: an integer amount, a description and a Long create
 * time.
 */
package com.ralledor.protocol.csBean;

public class CsMerchantMoneyUpdateLog {
	/**
	 * The Integer amount may be negative; the class does not constrain its sign.
	 */
	private Integer money;
	private String description;
	private Long createTime;

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
}
