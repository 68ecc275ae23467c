/*
 * Holds one Wm order item: name, count, sale price and package fee, with a getter and setter for
 * each.
 */
package com.ralledor.protocol.csBean;

public class CsWmOrderItem {
	private String name;
	private Integer count;
	private Integer salePrice;
	/**
	 * packageFee sits beside salePrice, and no line total is derived from count, price or fee. All
	 * are boxed and null until set.
	 */
	private Integer packageFee;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Integer salePrice) {
		this.salePrice = salePrice;
	}

	public Integer getPackageFee() {
		return packageFee;
	}

	public void setPackageFee(Integer packageFee) {
		this.packageFee = packageFee;
	}
}
