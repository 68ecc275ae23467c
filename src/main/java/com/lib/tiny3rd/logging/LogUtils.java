package com.lib.tiny3rd.logging;

import com.g.a.f;
import com.g.a.h;

public class LogUtils {
    /**
     * The anonymous filter captures debug. When it is false, every priority and tag returns false.
     */
    public static void initFileLogger(String appName, boolean debug) {
        h formatStrategy =
                h.a().a(true).a(appName).a();
        f.a(new com.g.a.a_2(formatStrategy) {
            @Override
            public boolean a(int priority, String tag) {
                return debug;
            }
        });
    }

    public static void log(Object obj) {
        f.a(obj);
    }

    public static void logFormat(String format, Object... args) {
        f.a(null, format, args);
    }

    public static void logMessage(String msg) {
        f.a(msg);
    }
}
