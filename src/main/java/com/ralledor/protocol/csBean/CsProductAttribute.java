/*
 * Holds one product attribute as a name and value string pair with a status byte. Each setter
 * stores its argument unchanged and each getter returns it.
 */
package com.ralledor.protocol.csBean;

public class CsProductAttribute {
	private String name;
	private String value;
	private Byte status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}
}
