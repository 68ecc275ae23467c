/*
 * Holds one table as a plain bean: its id, name and size, plus a type id and a type name.
 */
package com.ralledor.protocol.csBean;

public class CsTable {
	private Integer id;
	private String name;
	private Integer size;
	/**
	 * typeId and typeName are stored independently. Setting one never changes the other, so
	 * keeping the pair consistent is up to whoever fills them.
	 */
	private Integer typeId;
	private String typeName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
