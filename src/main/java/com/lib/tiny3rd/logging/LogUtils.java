/*
 * Sets up the Logger library and routes the app's log calls through it at debug, error or JSON
 * output.
 */
package com.lib.tiny3rd.logging;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LogUtils {
    /**
     * Each call adds one more adapter, so calling it again makes every line print once per adapter
     * added.
     */
    public static void initLogger(String appName, boolean debug) {
        PrettyFormatStrategy formatStrategy =
                PrettyFormatStrategy.newBuilder().showThreadInfo(true).tag(appName).build();
        // isLoggable ignores priority and tag and returns the captured debug flag, so with debug
        // false nothing is printed at any level.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return debug;
            }
        });
    }

    public static void log(Object obj) {
        Logger.d(obj);
    }

    public static void logFormat(String format, Object... args) {
        // Logs at error level, not debug, passing no throwable and formatting args into format.
        Logger.e(null, format, args);
    }

    public static void logJson(String msg) {
        Logger.json(msg);
    }
}
