// Stand-in for AndPermission 2.0 (obfuscated names as this app calls them): only the members this app calls.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

/**
 * Rationale: shown before asking again for permissions the user already refused once; it must
 * call executor.b() to ask or executor.c() to give up.
 */
public interface e {
    void a(Context context, List<String> permissions, g executor);
}
