// Stand-in for AndPermission 2.0 (obfuscated names as this app calls them): only the members this app calls.
package com.yanzhenjie.permission;

/**
 * RequestExecutor handed to a Rationale.
 */
public interface g {
    /** Go on and ask for the permissions. */
    void b();

    /** Give up; the denied action is called. */
    void c();
}
