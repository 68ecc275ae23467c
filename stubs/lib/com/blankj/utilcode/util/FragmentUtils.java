// Stand-in for Blankj AndroidUtilCode (not served in a usable version): only the members this app calls.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Adds the fragment to the container, tagged with its class name.
     */
    public static void add(FragmentManager fm, Fragment add, int containerId) {
        fm.beginTransaction()
                .add(containerId, add, add.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Shows one fragment and hides the other in one transaction of the manager they were added to.
     */
    public static void showHide(Fragment show, Fragment hide) {
        FragmentManager fm = show.getFragmentManager();
        if (fm == null) {
            return;
        }
        fm.beginTransaction().show(show).hide(hide).commitAllowingStateLoss();
    }

    public static void show(Fragment show) {
        FragmentManager fm = show.getFragmentManager();
        if (fm == null) {
            return;
        }
        fm.beginTransaction().show(show).commitAllowingStateLoss();
    }
}
