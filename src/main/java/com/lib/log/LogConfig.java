package com.lib.log;

import android.content.Context;

import com.i.a.c;

/**
 * Static forwards that hold no state. Each method makes exactly one call.
 */
public class LogConfig {
    public static void init(Context context) {
        c.b(context);
    }

    public static void release(Context context) {
        c.a(context);
    }

    public static void setTag(String tag) {
        c.a(tag);
    }

    public static void setPrefix(String prefix) {
        c.b(prefix);
    }

    public static void disableDebug() {
        c.a(false);
    }
}
