/*
 * Fills a payment request from order fields issued by the server and sends it through the pay SDK.
 * Returns false without sending when the api's first check fails, and true once the request has
 * been handed over.
 */
package com.ld.merchant.pay;

import android.app.Activity;

import com.h.b.b.h.d;
import com.ld.merchant.wxapi.WXPayEntryActivity;

public class WxPay {
    private static com.h.b.b.h.a_2 api;

    public static boolean pay(Activity activity, String orderTitle, String appId, String prepayId, String nonceStr, String now, String sign) {
        // Each call builds a new api object and replaces the static one.
        api = d.a(activity, "YOUR_WECHAT_APP_ID");
        if (!api.a()) {
            return false;
        }
        WXPayEntryActivity.resultTitle = orderTitle;
        com.h.b.b.g.a_2 request = new com.h.b.b.g.a_2();
        request.c = "YOUR_WECHAT_APP_ID";
        request.d = appId;
        request.e = prepayId;
        request.f = nonceStr;
        request.g = now;
        request.h = "Sign=WXPay";
        request.i = sign;
        api.a("YOUR_WECHAT_APP_ID");
        api.a(request);
        return true;
    }
}
