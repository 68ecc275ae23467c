/*
 * Response payload carrying the string parameters of a WeChat payment back to the client. Each one
 * starts as null and is copied in and out through a plain getter and setter, so a getter returns
 * null for any value never set.
 */
package com.ralledor.protocol;

public class CsRechargeOrderResponse extends AbstractActionResponse {

    private String wxAppKey =null;
    private String wxPackage=null;
    private String wxAppSecret=null;
    
	/**
	 * These fields have package-private access, unlike the three private ones above, so any class
	 * in com.ralledor.protocol can read or write them directly without the accessors.
	 */
	String wxNoncestr=null;

	String wxPartnerid=null;
	String wxPrepayid=null;
	/**
	 * The timestamp is kept as a String, not a number, so it is passed along exactly as set with
	 * no parsing or formatting here.
	 */
	String wxTimestamp=null;	
	String wxSign =null;
	String wxOutTradeNumber=null;
	//End of Wechat parameter
	
    public String getWxAppKey() {
        return wxAppKey;
    }
    
    public void setWxAppKey(String wxAppKey) {
        this.wxAppKey = wxAppKey;
    }
    
    public String getWxPackage() {
        return wxPackage;
    }
    
    public void setWxPackage(String wxPackage) {
        this.wxPackage = wxPackage;
    }
    
    public String getWxAppSecret() {
        return wxAppSecret;
    }
    
    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }

    public String getWxNoncestr() {
		return wxNoncestr;
	}

	public void setWxNoncestr(String wxNoncestr) {
		this.wxNoncestr = wxNoncestr;
	}

	public String getWxPartnerid() {
		return wxPartnerid;
	}

	public void setWxPartnerid(String wxPartnerid) {
		this.wxPartnerid = wxPartnerid;
	}

	public String getWxPrepayid() {
		return wxPrepayid;
	}

	public void setWxPrepayid(String wxPrepayid) {
		this.wxPrepayid = wxPrepayid;
	}

	public String getWxTimestamp() {
		return wxTimestamp;
	}

	public void setWxTimestamp(String wxTimestamp) {
		this.wxTimestamp = wxTimestamp;
	}

    public String getWxSign() {
        return wxSign;
    }

    public void setWxSign(String wxSign) {
        this.wxSign = wxSign;
    }

    public String getWxOutTradeNumber() {
        return wxOutTradeNumber;
    }

    public void setWxOutTradeNumber(String wxOutTradeNumber) {
        this.wxOutTradeNumber = wxOutTradeNumber;
    }

}
