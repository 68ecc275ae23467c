/*
 * Holds one record's Long id, user name, integer money amount and Long pay time, each nullable and
 * set independently.
 */
package com.ralledor.protocol.csBean;

public class CsMdOrder {
	private Long id;
	private String userName;
	/**
	 * Money is an Integer, so amounts are whole units of whatever the sender uses.
	 */
	private Integer money;
	private Long payTime;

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

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public Long getPayTime() {
		return payTime;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}
}
