/*
 * Holds one Tc order: id, table name, status, creation time, total money and its item list. The
 * bean only stores what its setters are given and checks nothing. It relates to CsTcOrderItem only
 * through the list field.
 */
package com.ralledor.protocol.csBean;

import java.util.List;

public class CsTcOrder {
	private Long id;
	private String tableName;
	/**
	 * 0 eating (not paid), 1 paid, -1 cancelled.
	 */
	private Byte status;
	private Long createTime;
	/**
	 * Stored as given. Nothing here sums orderItems, so this total can disagree with the items'
	 * counts and prices.
	 */
	private Integer totalMoney;
	/**
	 * The setter keeps the list reference it is passed and the getter returns that same reference.
	 * Later changes made through either one show in this order.
	 */
	private List<CsTcOrderItem> orderItems;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Integer getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(Integer totalMoney) {
		this.totalMoney = totalMoney;
	}

	public List<CsTcOrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<CsTcOrderItem> orderItems) {
		this.orderItems = orderItems;
	}
}
