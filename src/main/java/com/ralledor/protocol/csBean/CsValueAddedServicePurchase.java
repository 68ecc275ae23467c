/*
 * Holds one value-added service purchase option: id, service type byte, money and continueDays, as
 * a plain bean with no checks.
 */
package com.ralledor.protocol.csBean;

public class CsValueAddedServicePurchase {
	private Integer id;
	/**
	 * A Byte, like the type in CsValueAddedService. Nothing in this class links the two, so any
	 * matching between them is done elsewhere.
	 */
	private Byte serviceType;
	private Integer money;
	private Integer continueDays;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Byte getServiceType() {
		return serviceType;
	}

	public void setServiceType(Byte serviceType) {
		this.serviceType = serviceType;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public Integer getContinueDays() {
		return continueDays;
	}

	public void setContinueDays(Integer continueDays) {
		this.continueDays = continueDays;
	}
}
