/*
 * Response payload returning one CsDevice bean through a plain getter and setter pair.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsDevice;

public class CsUpdateClientIdResponse extends AbstractActionResponse {
	private CsDevice csDevice;

	public CsDevice getCsDevice() {
		return csDevice;
	}

	public void setCsDevice(CsDevice csDevice) {
		this.csDevice = csDevice;
	}
}
