// Stand-in for AndPermission 2.0 (the served 2.x builds need AndroidX): only the members this app calls.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

/**
 * Shown before asking again for permissions the user already refused once; it must call
 * executor.execute() to ask or executor.cancel() to give up.
 */
public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
