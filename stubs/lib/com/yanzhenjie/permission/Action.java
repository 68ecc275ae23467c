// Stand-in for AndPermission 2.0 (the served 2.x builds need AndroidX): only the members this app calls.
package com.yanzhenjie.permission;

import java.util.List;

/**
 * Called with the permissions that were granted (onGranted) or denied (onDenied).
 */
public interface Action {
    void onAction(List<String> permissions);
}
