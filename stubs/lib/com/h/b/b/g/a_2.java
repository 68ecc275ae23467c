// Stand-in for the WeChat OpenSDK (a billing service, not rebuilt): answers every pay request as unpaid; only a test may set the next answer.
package com.h.b.b.g;

/** PayReq: the parameters of one WeChat Pay order. */
public class a_2 extends com.h.b.b.d.a_2 {
    /** appId. */
    public String c;
    /** partnerId. */
    public String d;
    /** prepayId. */
    public String e;
    /** nonceStr. */
    public String f;
    /** timeStamp. */
    public String g;
    /** packageValue. */
    public String h;
    /** sign. */
    public String i;
}
