/*
 * Plain holder for one delivery-fee model entry: a kilometer count, its delivery fee and a play
 * price.
 */
package com.ralledor.protocol.csBean;

public class CsDeliverFeeModelItem {
	public void setDeliverFee(Integer deliverFee) {
		this.deliverFee = deliverFee;
	}
	public Integer getDeliverFee() {
		return deliverFee;
	}
	public void setKilometer(Integer kilometer) {
		this.kilometer = kilometer;
	}
	public Integer getKilometer() {
		return kilometer;
	}
	public void setPlayPrice(Integer playPrice) {
		this.playPrice = playPrice;
	}
	public Integer getPlayPrice() {
		return playPrice;
	}
	/**
	 * Boxed Integers stay null until set, so unboxing an unset field throws.
	 */
	private Integer kilometer; //公里数
	private Integer deliverFee; //配送费用
	private Integer playPrice;
}
