// Stand-in for the crash/analytics SDK initialised by MerchantApplication (obfuscated name as this app calls it): only the members this app calls.
package com.e.a.a;

import android.content.Context;

/**
 * Installs nothing; only remembers the application context it was given.
 */
public final class a_2 {

    private static Context context;

    private a_2() {
    }

    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }
}
