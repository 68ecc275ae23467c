/*
 * Passes each call unchanged to the static method of the same name on c, adding no checks or
 * state; disableDebug passes false to setDebugMode.
 */
package com.lib.log;

import android.content.Context;

import com.i.a.c;

public class LogConfig {
    public static void onResume(Context context) {
        c.onResume(context);
    }

    public static void onPause(Context context) {
        c.onPause(context);
    }

    public static void onPageStart(String pageName) {
        c.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        c.onPageEnd(pageName);
    }

    public static void disableDebug() {
        c.setDebugMode(false);
    }
}
