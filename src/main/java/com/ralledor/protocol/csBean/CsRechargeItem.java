/*
 * Holds one recharge choice: an Integer amount with a description string, kept in a plain bean
 * with a getter and setter for each.
 */
package com.ralledor.protocol.csBean;

public class CsRechargeItem {
	private Integer rechargeMoney;
	private String description;

	public Integer getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(Integer rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
