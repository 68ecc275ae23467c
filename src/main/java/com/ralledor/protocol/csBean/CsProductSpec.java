/*
 * Holds one product spec: a name, a sale price, a package fee and a status byte, as a plain bean
 * with one getter and setter per field.
 */
package com.ralledor.protocol.csBean;

public class CsProductSpec {
	private String name;
	/**
	 * These are boxed Integers that stay null until set, so any code that unboxes them has to
	 * check for null first.
	 */
	private Integer salePrice;
	private Integer packageFee;
	private Byte status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}
}
