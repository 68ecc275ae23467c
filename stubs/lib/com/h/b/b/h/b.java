// Stand-in for the WeChat OpenSDK (a billing service, not rebuilt): answers every pay request as unpaid; only a test may set the next answer.
package com.h.b.b.h;

/** IWXAPIEventHandler: a(BaseReq) = onReq, a(BaseResp) = onResp. */
public interface b {
    void a(com.h.b.b.d.a_2 req);

    void a(com.h.b.b.d.b resp);
}
