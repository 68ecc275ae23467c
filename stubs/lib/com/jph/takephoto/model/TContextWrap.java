// Stand-in for TakePhoto (not served in a usable version): only the members this app calls.
package com.jph.takephoto.model;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The activity, or the support fragment and its activity, that TakePhoto works for.
 */
public class TContextWrap {

    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(null, fragment);
    }

    /** For a fragment, its current activity (null while detached). */
    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /** Null when wrapping an activity. */
    public Fragment getFragment() {
        return fragment;
    }
}
