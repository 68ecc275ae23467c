package com.ld.merchant.request;

public class MerchantSession {
    private static MerchantSession instance = null;

    private Integer merchantId;
    private String token;
    private String sign;
    private String version;

    public MerchantSession(Integer merchantId, String token, String sign) {
        this.merchantId = merchantId;
        this.token = token;
        this.sign = sign;
        version = "1";
    }

    public static void init(Integer merchantId, String token, String sign) {
        if (null == instance) {
            instance = new MerchantSession(merchantId, token, sign);
        }
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public static MerchantSession getInstance() {
        return instance;
    }

    public String getVersion() {
        return version;
    }
}
