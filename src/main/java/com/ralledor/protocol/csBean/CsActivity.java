/*
 * Describes one activity: its id, merchant id and name, start and end times as Long values, and a
 * list of CsActivityItem entries.
 */
package com.ralledor.protocol.csBean;

import java.util.List;

public class CsActivity {
	private Integer id;
	private Integer merchantId;
	private String name;
	/**
	 * Start and end are independent boxed Longs; nothing here makes the end fall after the start.
	 */
	private Long startTime;
	private Long endTime;
	/**
	 * The items list is stored and returned by reference, so changes made through the getter reach
	 * this object.
	 */
	private List<CsActivityItem> activityItemList;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public List<CsActivityItem> getActivityItemList() {
		return activityItemList;
	}

	public void setActivityItemList(List<CsActivityItem> activityItemList) {
		this.activityItemList = activityItemList;
	}
}
