/*
 * Request payload carrying the client's version code as a String, which is null until set.
 */
package com.ralledor.protocol;

public class CsStartupRequest {
	private String versionCode = null;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	
}
