package com.ralledor.protocol.csBean;

public class CsBill {
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
