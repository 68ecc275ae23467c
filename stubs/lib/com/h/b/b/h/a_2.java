// Stand-in for the WeChat OpenSDK (a billing service, not rebuilt): answers every pay request as unpaid; only a test may set the next answer.
package com.h.b.b.h;

import android.content.Context;
import android.content.Intent;

/**
 * IWXAPI: sendReq remembers the request and starts the app's wxapi.WXPayEntryActivity; its
 * handleIntent answers with onResp, errCode -2 (not paid) unless a test set another answer.
 */
public class a_2 {

    /** Marks the intents this stand-in sends to the app's entry activity. */
    private static final String KEY_PAY_ANSWER = "com.h.b.b.pay_answer";

    private final Context context;
    private String appId;

    a_2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** isWXAppInstalled. */
    public boolean a() {
        return true;
    }

    /** registerApp. */
    public boolean a(String appId) {
        this.appId = appId;
        return true;
    }

    /** sendReq: remembers the request and opens the app's WXPayEntryActivity to answer it. */
    public boolean a(com.h.b.b.d.a_2 req) {
        d.lastRequest = req;
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_PAY_ANSWER, appId);
        context.startActivity(intent);
        return true;
    }

    /** handleIntent: an intent sent by sendReq is answered through handler.a(BaseResp). */
    public boolean a(Intent intent, b handler) {
        if (intent == null || !intent.hasExtra(KEY_PAY_ANSWER)) {
            return false;
        }
        com.h.b.b.d.b resp = new com.h.b.b.d.b();
        resp.a = d.takeAnswer();
        handler.a(resp);
        return true;
    }
}
