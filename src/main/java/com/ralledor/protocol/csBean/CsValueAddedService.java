/*
 * Holds one value-added service entry: a title and a type byte, with a getter and setter for each.
 */
package com.ralledor.protocol.csBean;

public class CsValueAddedService {
	private String title;
	private Byte type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Byte getType() {
		return type;
	}

	public void setType(Byte type) {
		this.type = type;
	}
}
