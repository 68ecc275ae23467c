// Stand-in for the WeChat OpenSDK (a billing service, not rebuilt): answers every pay request as unpaid; only a test may set the next answer.
package com.h.b.b.h;

import android.content.Context;

/** WXAPIFactory. */
public class d {

    /** errCode of the next answer: -2 (user cancelled, not paid) unless a test sets it. */
    private static int nextAnswer = -2;

    /** The last request sent, for tests to read. */
    static com.h.b.b.d.a_2 lastRequest;

    /** createWXAPI. */
    public static a_2 a(Context context, String appId) {
        return new a_2(context.getApplicationContext(), appId);
    }

    /** For tests only: the errCode of the next answer (0 = paid); it goes back to -2 once used. */
    public static void setNextAnswer(int errCode) {
        nextAnswer = errCode;
    }

    /** For tests only: the last request sent. */
    public static com.h.b.b.d.a_2 lastRequest() {
        return lastRequest;
    }

    /** The errCode for the answer being made now; resets the next one to -2. */
    static int takeAnswer() {
        int errCode = nextAnswer;
        nextAnswer = -2;
        return errCode;
    }
}
