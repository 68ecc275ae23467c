/*
 * Holds one bill's id, description and money amount. The amount is a boxed Integer that may be
 * null or negative.
 */
package com.ralledor.protocol.csBean;

public class CsBill {
	private Integer id;
	private String description;
	private Integer money;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}
}
