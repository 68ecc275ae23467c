/*
 * Describes one product: ids for itself, its merchant and its category, a category name kept
 * beside the category id, text fields, a photo name, three Integer price fields, two byte status
 * codes, and lists of CsProductSpec and CsProductAttribute. Fields are boxed and null until set,
 * and the lists are stored and returned by reference.
 */
package com.ralledor.protocol.csBean;

import java.util.List;

public class CsProduct {
	private Integer id;
	private Integer merchantId;
	private Integer categoryId;
	/**
	 * The category name is stored beside categoryId; nothing here keeps the two in step if either
	 * changes.
	 */
	private String categoryName;
	private String name;
	private String description;
	private String unit;
	private String photoName;
	/**
	 * Sale price, origin price and package fee are independent Integers; nothing checks that the
	 * sale price is at most the origin price.
	 */
	private Integer salePrice;
	private Integer originPrice;
	private Integer packageFee;
	/**
	 * Status and upDownStatus are two separate byte codes, each set on its own.
	 */
	private Byte status;
	private Byte upDownStatus;
	/**
	 * The specs and attributes lists may be null or empty; the getters return them unwrapped.
	 */
	private List<CsProductSpec> specs;
	private List<CsProductAttribute> attributes;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public Integer getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Integer salePrice) {
		this.salePrice = salePrice;
	}

	public Integer getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(Integer originPrice) {
		this.originPrice = originPrice;
	}

	public Integer getPackageFee() {
		return packageFee;
	}

	public void setPackageFee(Integer packageFee) {
		this.packageFee = packageFee;
	}

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}

	public Byte getUpDownStatus() {
		return upDownStatus;
	}

	public void setUpDownStatus(Byte upDownStatus) {
		this.upDownStatus = upDownStatus;
	}

	public List<CsProductSpec> getSpecs() {
		return specs;
	}

	public void setSpecs(List<CsProductSpec> specs) {
		this.specs = specs;
	}

	public List<CsProductAttribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<CsProductAttribute> attributes) {
		this.attributes = attributes;
	}
}
