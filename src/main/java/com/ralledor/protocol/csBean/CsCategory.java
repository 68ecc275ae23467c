/*
 * Describes one category with its id, owning merchant id, name, byte status and priority; all five
 * fields are boxed and null until set.
 */
package com.ralledor.protocol.csBean;

public class CsCategory {
	private Integer id;
	private Integer merchantId;
	private String name;
	private Byte status;
	/**
	 * Boxed Integer and nullable; this class applies no ordering by this value itself.
	 */
	private Integer priority;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}
}
