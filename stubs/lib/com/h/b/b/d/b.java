// Stand-in for the WeChat OpenSDK (a billing service, not rebuilt): answers every pay request as unpaid; only a test may set the next answer.
package com.h.b.b.d;

/** BaseResp: WeChat's answer to a request. */
public class b {
    /** errCode: 0 paid, -2 cancelled by the user (not paid). */
    public int a;
}
