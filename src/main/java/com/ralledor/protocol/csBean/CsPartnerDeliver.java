/*
 * Holds a single byte status that stays null until set.
 */
package com.ralledor.protocol.csBean;

public class CsPartnerDeliver {
	private Byte status;

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}
}
