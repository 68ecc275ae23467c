// Stand-in for the WeChat OpenSDK (a billing service, not rebuilt): answers every pay request as unpaid; only a test may set the next answer.
package com.h.b.b.d;

/** BaseReq: the base of the requests sent to WeChat (here only the pay request). */
public abstract class a_2 {
}
