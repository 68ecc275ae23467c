// Stand-in for AndPermission 2.0 (obfuscated names as this app calls them): only the members this app calls.
package com.yanzhenjie.permission;

import java.util.List;

/**
 * Action: called with the permissions that were granted (onGranted) or denied (onDenied).
 */
public interface a_2 {
    void a(List<String> permissions);
}
