/*
 * Pairs a display name with a byte value, forming one named option.
 */
package com.ralledor.protocol.csBean;

public class CsDeliverType {
	private String name;
	private Byte value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Byte getValue() {
		return value;
	}

	public void setValue(Byte value) {
		this.value = value;
	}
}
