/*
 * Response payload bundling independent startup values: a service phone string, a CsMerchant, a
 * list of CsDeliverType beans and a CsAppUpdateInfo. Each one sits in its own field with its own
 * accessors, and nothing here ties them together. Any of them may be left null while the others
 * are set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsAppUpdateInfo;
import com.ralledor.protocol.csBean.CsDeliverType;
import com.ralledor.protocol.csBean.CsMerchant;

import java.util.List;

public class CsStartupResponse extends AbstractActionResponse {
	private String servicePhone;
	private CsMerchant csMerchant;
	private List<CsDeliverType> deliverTypeList;
	private CsAppUpdateInfo csAppUpdateInfo;

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setCsAppUpdateInfo(CsAppUpdateInfo csAppUpdateInfo) {
		this.csAppUpdateInfo = csAppUpdateInfo;
	}

	public CsAppUpdateInfo getCsAppUpdateInfo() {
		return csAppUpdateInfo;
	}

	public void setDeliverTypeList(List<CsDeliverType> deliverTypeList) {
		this.deliverTypeList = deliverTypeList;
	}

	public List<CsDeliverType> getDeliverTypeList() {
		return deliverTypeList;
	}

	public CsMerchant getCsMerchant() {
		return csMerchant;
	}
	public void setCsMerchant(CsMerchant csMerchant) {
		this.csMerchant = csMerchant;
	}



}
