// Stand-in for AndPermission 2.0 (the served 2.x builds need AndroidX): only the members this app calls.
package com.yanzhenjie.permission;

/**
 * Opens the app's settings page so the user can grant permissions by hand.
 */
public interface SettingService {
    /** Open the settings page. */
    void execute();

    /** Do not open it. */
    void cancel();
}
