/*
 * Holds one item of a Tc order, as a plain bean: id, name, count, sale price and a status byte
 * whose values are listed on the field.
 */
package com.ralledor.protocol.csBean;

public class CsTcOrderItem {
	private Long id;
	private String name;
	/**
	 * count and salePrice are separate boxed values. No line total is derived from them here, and
	 * either one is null until set.
	 */
	private Integer count;
	private Integer salePrice;
	/**
	 * 0 waiting, 1 served, -1 returned.
	 */
	private Byte status;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}
}
