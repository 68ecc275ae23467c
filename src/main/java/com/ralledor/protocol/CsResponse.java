/*
 * Envelope for a server reply: a CsMandatoryResponse object plus the payload as a String. Neither
 * is parsed or checked here.
 */
package com.ralledor.protocol;

public class CsResponse {

	private CsMandatoryResponse mandatoryResponse;
	private String response;

	public CsMandatoryResponse getMandatoryResponse() {
		return mandatoryResponse;
	}

	public void setMandatoryResponse(CsMandatoryResponse mandatoryResponse) {
		this.mandatoryResponse = mandatoryResponse;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
