/*
 * Holds one Wm order as a plain bean. It carries identifiers, status and deliverType bytes,
 * delivery timing, receiver details, several money parts, a distance, its item list, a
 * CsPartnerDeliver and a list of CsPartnerOrderStatus entries. Each setter stores its argument as
 * given and each getter returns it. No field is derived from another and nothing is validated.
 * Whoever fills the bean keeps its fields consistent.
 */
package com.ralledor.protocol.csBean;

import java.util.List;

public class CsWmOrder {
	/**
	 * id, sequenceNumber and displayId are three separate identifiers of different types. They are
	 * set independently and none is computed from another.
	 */
	private Long id;
	/**
	 * status and deliverType are raw bytes whose meanings are not defined in this class. Both are
	 * null until set.
	 */
	private Byte status;
	private Byte deliverType;
	private Integer sequenceNumber;
	private String displayId;
	private Long createTime;
	/**
	 * deliverDate and deliverTime are separate Longs. Nothing here combines them or checks that
	 * they agree with createTime.
	 */
	private Long deliverDate;
	private Long deliverTime;
	private String receiverName;
	private String receiverAddress;
	private String receiverPhone;
	private String comment;
	/**
	 * goodsMoney, activityMoney, couponMoney and the two delivery amounts are stored apart, and no
	 * total field exists. Any order total has to be worked out by the caller from these fields.
	 */
	private Integer goodsMoney;
	private Integer activityMoney;
	private Integer couponMoney;
	/**
	 * userDeliveryMoney and deliverDeliveryMoney are two independent delivery amounts. Setting one
	 * leaves the other unchanged.
	 */
	private Integer userDeliveryMoney;
	private Integer deliverDeliveryMoney;
	/**
	 * A boxed Double that stays null until set, so reading it as a primitive needs a null check.
	 */
	private Double distance;
	/**
	 * The list setters keep the reference they are given, so later changes to that list show
	 * through this order.
	 */
	private List<CsWmOrderItem> orderItems;
	/**
	 * A single partner delivery object held by reference, next to the list of partner order
	 * statuses. Either one may be null.
	 */
	private CsPartnerDeliver partnerDeliver;
	private List<CsPartnerOrderStatus> partnerOrderStatuses;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}

	public Byte getDeliverType() {
		return deliverType;
	}

	public void setDeliverType(Byte deliverType) {
		this.deliverType = deliverType;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getDisplayId() {
		return displayId;
	}

	public void setDisplayId(String displayId) {
		this.displayId = displayId;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getDeliverDate() {
		return deliverDate;
	}

	public void setDeliverDate(Long deliverDate) {
		this.deliverDate = deliverDate;
	}

	public Long getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(Long deliverTime) {
		this.deliverTime = deliverTime;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getGoodsMoney() {
		return goodsMoney;
	}

	public void setGoodsMoney(Integer goodsMoney) {
		this.goodsMoney = goodsMoney;
	}

	public Integer getActivityMoney() {
		return activityMoney;
	}

	public void setActivityMoney(Integer activityMoney) {
		this.activityMoney = activityMoney;
	}

	public Integer getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(Integer couponMoney) {
		this.couponMoney = couponMoney;
	}

	public Integer getUserDeliveryMoney() {
		return userDeliveryMoney;
	}

	public void setUserDeliveryMoney(Integer userDeliveryMoney) {
		this.userDeliveryMoney = userDeliveryMoney;
	}

	public Integer getDeliverDeliveryMoney() {
		return deliverDeliveryMoney;
	}

	public void setDeliverDeliveryMoney(Integer deliverDeliveryMoney) {
		this.deliverDeliveryMoney = deliverDeliveryMoney;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public List<CsWmOrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<CsWmOrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	public CsPartnerDeliver getPartnerDeliver() {
		return partnerDeliver;
	}

	public void setPartnerDeliver(CsPartnerDeliver partnerDeliver) {
		this.partnerDeliver = partnerDeliver;
	}

	public List<CsPartnerOrderStatus> getPartnerOrderStatuses() {
		return partnerOrderStatuses;
	}

	public void setPartnerOrderStatuses(List<CsPartnerOrderStatus> partnerOrderStatuses) {
		this.partnerOrderStatuses = partnerOrderStatuses;
	}
}
