/*
 * Tests that LQMultiStateView, while a loading state is fresh, holds back later state changes and
 * shows only the last one asked for. Content then fail ends on fail, and content followed by
 * loading again ends on loading.
 */
package com.lib.ui.widget.multistateview;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LQMultiStateViewTest {
    /**
     * These state codes are passed to the view as plain ints.
     */
    private static final int CONTENT = 10001;
    private static final int LOADING = 10002;
    private static final int FAIL = 10004;

    @Test
    public void theLatestStateRequestedWhileLoadingIsTheOneThatStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LQMultiStateView view = new LQMultiStateView(activity);
        activity.setContentView(view);

        // Two changes inside loading's first 100 ms: the later one shows.
        view.setViewState(LOADING);
        view.setViewState(CONTENT);
        view.setViewState(FAIL);
        // Runs the main looper 300 ms ahead, well past loading's first 100 ms, so any held-back
        // change has been applied.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(FAIL, view.getViewState());

        // Loading asked for again after a postponed change stays.
        view.setViewState(LOADING);
        view.setViewState(CONTENT);
        view.setViewState(LOADING);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(LOADING, view.getViewState());
    }
}
