/*
 * Holds two nullable Integer amounts, fullMoney and minusMoney, through plain getters and setters,
 * with no calculation of its own.
 */
package com.ralledor.protocol.csBean;

/**
 * 活动计算
 */
public class CsActivityItem {
	private Integer fullMoney;
	private Integer minusMoney;
	
	public void setFullMoney(Integer fullMoney) {
		this.fullMoney = fullMoney;
	}
	public Integer getFullMoney() {
		return fullMoney;
	}
	public void setMinusMoney(Integer minusMoney) {
		this.minusMoney = minusMoney;
	}
	public Integer getMinusMoney() {
		return minusMoney;
	}
	
}
