// Stand-in for AndPermission 2.0 (obfuscated names as this app calls them): only the members this app calls.
package com.yanzhenjie.permission;

/**
 * SettingService: opens the app's settings page so the user can grant permissions by hand.
 */
public interface h {
    /** Open the settings page. */
    void a();

    /** Do not open it. */
    void b();
}
