// Stand-in for TakePhoto (not served in a usable version): only the members this app calls.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/**
 * Asked before each call on the TakePhoto proxy; the call goes ahead unless the answer is WAIT.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
