/*
 * Holds one coupon's settings as a mutable bean: owner ids, name, validity and money rules, issue
 * counts, a time window, status, per-user limits and three support flags. Every accessor only
 * reads or writes its own field, with no validation or derived values. The byte constants give
 * named codes that match the Byte-typed type and status fields, but nothing in the class compares
 * a field against them.
 */
package com.ralledor.protocol.csBean;

public class CsCoupon {
	/**
	 * The constant groups are plain byte values, and the setters accept any Byte, including null
	 * or a code outside these groups.
	 */
	public static final byte USER_TYPE_TOTAL = 1;				//总数限制
	public static final byte USER_TYPE_DAILY = 2;				//每天限制
	
	public static final byte MONEY_TYPE_FIXED_MONEY = 1;		//固定金额的优惠券
	public static final byte MONEY_TYPE_RANDOM_MONEY = 2;		//随机金额的优惠券
	
	public static final byte COUNT_TYPE_FIXED_AMOUNT = 1;		//总发行张数
	public static final byte COUNT_TYPE_FIXED_DAILY = 2;		//每日发行上限
	
	/**
	 * STATUS_EXPIRE is -1, which fits because a Java byte is signed, with a range of -128 to 127.
	 */
	public static final byte STATUS_INVALID = 0;	//作废
	public static final byte STATUS_VALID = 1;	//有效
	public static final byte STATUS_EXPIRE = -1;	//过期
	
	/**
	 * These three flags are primitive booleans, so an unset flag reads false, whereas the wrapper
	 * fields below read null.
	 */
	private boolean supportWm;
	private boolean supportTc;
	private boolean supportMd;
	
	public boolean isSupportWm() {
		return supportWm;
	}
	public void setSupportWm(boolean supportWm) {
		this.supportWm = supportWm;
	}
	public boolean isSupportTc() {
		return supportTc;
	}
	public void setSupportTc(boolean supportTc) {
		this.supportTc = supportTc;
	}
	public boolean isSupportMd() {
		return supportMd;
	}
	public void setSupportMd(boolean supportMd) {
		this.supportMd = supportMd;
	}
	/**
	 * Callers that unbox a getter result, such as adding getFixedMoney() to an int, get a
	 * NullPointerException when the field was never set.
	 */
	private	Integer	id;
	private	Integer		merchantId;
	private	String 		name;
	private	Integer		validDays;
	private	Integer		requiredMoney;
	private	Byte		moneyType;
	private	Integer		fixedMoney;
	/**
	 * No rule keeps minRandomMoney at or below maxRandomMoney; both are stored as given.
	 */
	private	Integer		minRandomMoney;
	private	Integer		maxRandomMoney;
	private	Byte   		countType;
	private	Integer		totalMaxCount;
	/**
	 * The time window is not checked either, so endTime may be earlier than startTime.
	 */
	private	Long   		startTime;
	private	Long		endTime;
	private	Byte		status;
	private	Integer		userMaxCount;
	private Byte userGetType;
	/**
	 * remainDay is stored rather than computed from validDays or endTime, so it keeps whatever
	 * value was last set.
	 */
	private Integer remainDay;		//剩余天数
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
	public Integer getValidDays() {
		return validDays;
	}
	public void setValidDays(Integer validDays) {
		this.validDays = validDays;
	}
	public Integer getRequiredMoney() {
		return requiredMoney;
	}
	public void setRequiredMoney(Integer requiredMoney) {
		this.requiredMoney = requiredMoney;
	}
	public Byte getMoneyType() {
		return moneyType;
	}
	public void setMoneyType(Byte moneyType) {
		this.moneyType = moneyType;
	}
	public Integer getFixedMoney() {
		return fixedMoney;
	}
	public void setFixedMoney(Integer fixedMoney) {
		this.fixedMoney = fixedMoney;
	}
	public Integer getMinRandomMoney() {
		return minRandomMoney;
	}
	public void setMinRandomMoney(Integer minRandomMoney) {
		this.minRandomMoney = minRandomMoney;
	}
	public Integer getMaxRandomMoney() {
		return maxRandomMoney;
	}
	public void setMaxRandomMoney(Integer maxRandomMoney) {
		this.maxRandomMoney = maxRandomMoney;
	}
	public Byte getCountType() {
		return countType;
	}
	public void setCountType(Byte countType) {
		this.countType = countType;
	}
	public Integer getTotalMaxCount() {
		return totalMaxCount;
	}
	public void setTotalMaxCount(Integer totalMaxCount) {
		this.totalMaxCount = totalMaxCount;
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
	public Byte getStatus() {
		return status;
	}
	public void setStatus(Byte status) {
		this.status = status;
	}
	public Integer getUserMaxCount() {
		return userMaxCount;
	}
	public void setUserMaxCount(Integer userMaxCount) {
		this.userMaxCount = userMaxCount;
	}
	public Integer getRemainDay() {
		return remainDay;
	}
	public void setRemainDay(Integer remainDay) {
		this.remainDay = remainDay;
	}
	public Byte getUserGetType() {
		return userGetType;
	}
	public void setUserGetType(Byte userGetType) {
		this.userGetType = userGetType;
	}
}
