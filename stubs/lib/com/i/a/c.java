// Stand-in for the analytics SDK behind com.lib.log.LogConfig (obfuscated name as this app calls it): only the members this app calls.
package com.i.a;

import android.content.Context;
import android.util.Log;

/**
 * Sends nothing. Remembers the current page and the debug flag, and logs the calls when debug is on.
 */
public final class c {

    private static final String TAG = "Analytics";

    private static volatile String currentPage;
    private static volatile boolean debugMode;

    private c() {
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        currentPage = pageName;
        log("onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
        log("onPageEnd " + pageName);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
