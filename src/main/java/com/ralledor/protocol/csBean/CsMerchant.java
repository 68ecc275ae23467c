/*
 * Describes one merchant account in full: login and display names, type and role codes, two parent
 * ids, status and switch bytes, contact and address strings, photo names with their display
 * addresses, a QR code image address, prices, a maximum delivery distance and a list of
 * CsDeliverFeeModelItem entries. Every field is a nullable boxed value or reference with a plain
 * getter and setter, so objects can be partly filled. Lists are stored and returned by reference,
 * not copied. No setter checks ranges or keeps any two fields consistent with each other.
 */
package com.ralledor.protocol.csBean;

import java.util.List;

public class CsMerchant {
	private Integer id;
	private String loginName;
	private String name;
	/**
	 * Type is a Short while role and the status fields are Bytes, so their ranges differ: up to
	 * 32767 against up to 127.
	 */
	private Short type;
	private Byte role;
	/**
	 * Two separate parent ids; neither setter checks the other or that either merchant exists.
	 */
	private Integer parentId1;
	private Integer parentId2;
	private Byte status;
	/**
	 * Stored as a Byte rather than a Boolean, so any of 256 values fits, and null too.
	 */
	private Byte autoAcceptOrder;
	/**
	 * A bare Byte code, unlike the name and value pair that CsDeliverType carries.
	 */
	private Byte deliverType;
	private String phoneNumber;
	/**
	 * City, county, address and detail address are four independent strings; nothing here joins
	 * them.
	 */
	private String city;
	private String county;
	private String address;
	private String detailAddress;
	private String description;
	private String notice;
	private String availableTime;
	/**
	 * The logo keeps a photo name and a display address side by side; setting one leaves the other
	 * unchanged.
	 */
	private String logoPhotoName;
	private String logoPhotoDisplayUrl;
	/**
	 * A single scene photo name sits beside a list of display addresses, so the two counts need
	 * not match.
	 */
	private String scenePhotoName;
	private List<String> scenePhotoDisplayUrlList;
	private String qrCodeImgUrl;
	/**
	 * Integer amounts; the class sets no unit or lower bound.
	 */
	private Integer playPrice;
	private Integer userDeliveryMoney;
	/**
	 * A Double, so fractional distances fit; null means none was set.
	 */
	private Double maxDeliveryDistance;
	/**
	 * The fee item list is stored by reference, and its order is whatever the caller supplied.
	 */
	private List<CsDeliverFeeModelItem> deliverFeeItemList;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public Byte getRole() {
		return role;
	}

	public void setRole(Byte role) {
		this.role = role;
	}

	public Integer getParentId1() {
		return parentId1;
	}

	public void setParentId1(Integer parentId1) {
		this.parentId1 = parentId1;
	}

	public Integer getParentId2() {
		return parentId2;
	}

	public void setParentId2(Integer parentId2) {
		this.parentId2 = parentId2;
	}

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}

	public Byte getAutoAcceptOrder() {
		return autoAcceptOrder;
	}

	public void setAutoAcceptOrder(Byte autoAcceptOrder) {
		this.autoAcceptOrder = autoAcceptOrder;
	}

	public Byte getDeliverType() {
		return deliverType;
	}

	public void setDeliverType(Byte deliverType) {
		this.deliverType = deliverType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getAvailableTime() {
		return availableTime;
	}

	public void setAvailableTime(String availableTime) {
		this.availableTime = availableTime;
	}

	public String getLogoPhotoName() {
		return logoPhotoName;
	}

	public void setLogoPhotoName(String logoPhotoName) {
		this.logoPhotoName = logoPhotoName;
	}

	public String getLogoPhotoDisplayUrl() {
		return logoPhotoDisplayUrl;
	}

	public void setLogoPhotoDisplayUrl(String logoPhotoDisplayUrl) {
		this.logoPhotoDisplayUrl = logoPhotoDisplayUrl;
	}

	public String getScenePhotoName() {
		return scenePhotoName;
	}

	public void setScenePhotoName(String scenePhotoName) {
		this.scenePhotoName = scenePhotoName;
	}

	public List<String> getScenePhotoDisplayUrlList() {
		return scenePhotoDisplayUrlList;
	}

	public void setScenePhotoDisplayUrlList(List<String> scenePhotoDisplayUrlList) {
		this.scenePhotoDisplayUrlList = scenePhotoDisplayUrlList;
	}

	public String getQrCodeImgUrl() {
		return qrCodeImgUrl;
	}

	public void setQrCodeImgUrl(String qrCodeImgUrl) {
		this.qrCodeImgUrl = qrCodeImgUrl;
	}

	public Integer getPlayPrice() {
		return playPrice;
	}

	public void setPlayPrice(Integer playPrice) {
		this.playPrice = playPrice;
	}

	public Integer getUserDeliveryMoney() {
		return userDeliveryMoney;
	}

	public void setUserDeliveryMoney(Integer userDeliveryMoney) {
		this.userDeliveryMoney = userDeliveryMoney;
	}

	public Double getMaxDeliveryDistance() {
		return maxDeliveryDistance;
	}

	public void setMaxDeliveryDistance(Double maxDeliveryDistance) {
		this.maxDeliveryDistance = maxDeliveryDistance;
	}

	public List<CsDeliverFeeModelItem> getDeliverFeeItemList() {
		return deliverFeeItemList;
	}

	public void setDeliverFeeItemList(List<CsDeliverFeeModelItem> deliverFeeItemList) {
		this.deliverFeeItemList = deliverFeeItemList;
	}
}
