/*
 * Pairs a byte status with a Long time and the deliverer's name and phone strings, all nullable.
 */
package com.ralledor.protocol.csBean;

public class CsPartnerOrderStatus {
	private Byte status;
	private Long time;
	/**
	 * Name and phone have separate setters, so one may be set without the other.
	 */
	private String deliverName;
	private String deliverPhone;

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getDeliverName() {
		return deliverName;
	}

	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}

	public String getDeliverPhone() {
		return deliverPhone;
	}

	public void setDeliverPhone(String deliverPhone) {
		this.deliverPhone = deliverPhone;
	}
}
