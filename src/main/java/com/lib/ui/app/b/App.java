/*
 * Application subclass that publishes itself through a static getter and, at process start,
 * initialises the SDK, preference storage and logging.
 */
package com.lib.ui.app.b;

import android.app.Application;

import com.lib.log.LogConfig;
import com.lib.tiny3rd.sdk.SdkInitializer;
import com.lib.util.PrefsStorage;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // This is assigned first, so getInstance returns this object for the rest of onCreate and
        // after it.
        instance = this;
        super.onCreate();
        SdkInitializer.init(this);
        PrefsStorage.init(getApplicationContext());
        LogConfig.disableDebug();
    }

}
