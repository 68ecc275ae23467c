/*
 * Request payload for a recharge order: an amount, a bill id, a type code, a pay way and a body.
 * All of them are boxed or reference types, so any may be null.
 */
package com.ralledor.protocol;

public class CsRechargeOrderRequest {

	/**
	 * These are the values for the type field: 0 for a recharge, 1 for an annual fee and 2 for
	 * paying a bill.
	 */
	public static final int TYPE_RECHARGE = 0;
	public static final int TYPE_PAY_ANNUAL_FEE = 1;
	public static final int TYPE_PAY_BILL = 2;
	private Integer rechargeMoney;
	private Integer billId;
	/**
	 * As an Integer this stays null when unset, and it is meant to hold one of the TYPE_ constants
	 * above.
	 */
	private Integer type;
	
	private Byte payWay;
	private String body;
	
	public void setBillId(Integer billId) {
		this.billId = billId;
	}
	
	public Integer getBillId() {
		return this.billId;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	
	public Integer getType() {
		return this.type;
	}
	
	public void setRechargeMoney(Integer rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public Integer getRechargeMoney() {
		return rechargeMoney;
	}

	public Byte getPayWay() {
		return payWay;
	}

	public void setPayWay(Byte payWay) {
		this.payWay = payWay;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
