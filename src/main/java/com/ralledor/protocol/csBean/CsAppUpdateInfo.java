/*
 * Describes an available app update with a version code, update text, a download link string and a
 * force flag.
 */
package com.ralledor.protocol.csBean;

public class CsAppUpdateInfo {
	private Integer versionCode;
	private String updateInfo;
	private String updateAppUrl;
	/**
	 * Boxed Boolean, so callers testing it must handle null as well as true and false.
	 */
	private Boolean forceUpdate;

	public Integer getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getUpdateAppUrl() {
		return updateAppUrl;
	}

	public void setUpdateAppUrl(String updateAppUrl) {
		this.updateAppUrl = updateAppUrl;
	}

	public Boolean getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(Boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
