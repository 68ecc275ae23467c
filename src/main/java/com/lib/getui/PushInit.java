/*
 * Initializes PushManager with the given push service class, then registers the intent service
 * class on the same context, in that order.
 */
package com.lib.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class PushInit {

    public static void initPush(Context context, Class pushSvrCls, Class intentSvrCls) {
        PushManager.getInstance().initialize(context, pushSvrCls);
        PushManager.getInstance().registerPushIntentService(context, intentSvrCls);
    }
}
