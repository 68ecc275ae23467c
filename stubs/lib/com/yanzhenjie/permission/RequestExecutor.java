// Stand-in for AndPermission 2.0 (the served 2.x builds need AndroidX): only the members this app calls.
package com.yanzhenjie.permission;

/**
 * Handed to a Rationale.
 */
public interface RequestExecutor {
    /** Go on and ask for the permissions. */
    void execute();

    /** Give up; the denied action is called. */
    void cancel();
}
