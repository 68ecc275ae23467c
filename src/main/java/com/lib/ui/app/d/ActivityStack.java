/*
 * Keeps a process-wide list of live activities, filled by BaseActivity's onCreate and emptied by
 * its onDestroy, so screens can be finished by class or all together.
 */
package com.lib.ui.app.d;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityStack<br>
 */
public class ActivityStack {

    private static ActivityStack instance = null;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * The list is static, so every caller shares it. push skips an activity already in the list,
     * so each activity appears at most once.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {

    }

    public void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Uses an exact class comparison, so a subclass instance is left running.
            if (activity != null && activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // After asking every tracked activity to finish, it ends the process with exit status 0.
        System.exit(0);
    }
}
