package com.lib.tiny3rd.sdk;

import android.app.Application;

import org.xutils.x;

/**
 * Starts the libraries that need the application before any screen: xUtils, whose view
 * injection every activity and fragment uses.
 */
public class SdkInitializer {
    public static void init(Application application) {
        x.Ext.init(application);
    }
}
