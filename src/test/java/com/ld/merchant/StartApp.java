/*
 * Finds the activity that the manifest marks as launcher and opens it with an explicit launch
 * intent. It then repeatedly waits for the next screen that the current one starts and opens that
 * screen from the started intent. Each screen is printed through show. The loop ends once a screen
 * starts nothing else within five rounds.
 */
package com.ld.merchant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app from the launcher that the manifest declares, lets each
 * screen's delays and server calls pass, and prints every screen that comes up with its texts.
 * Run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher match. get(0) throws if the manifest declares no launcher
        // activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Makes the intent explicit, so the built activity receives the exact component the
        // manifest names.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = show(Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get());
        while (true) {
            Intent next = null;
            // Each round sleeps 300 ms of real time for server calls and advances the main
            // looper's clock one second. A screen that starts the next one after a 3 s delay is
            // caught in the third round, with second equal to 2.
            for (int second = 0; second < 5 && next == null; second++) {
                Thread.sleep(300);
                AppDriver.passTime(Duration.ofSeconds(1));
                // getNextStartedActivity also removes the intent it returns, so each started
                // screen is opened once.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("== the app stays on " + screen.getClass().getSimpleName());
                return;
            }
            // Only the class is taken from the name. The started intent itself is then passed to
            // buildActivity, so its extras reach the new screen.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = show(Robolectric.buildActivity(type, next).setup().get());
        }
    }

    private static Activity show(Activity screen) throws InterruptedException {
        // Gives server answers time to arrive, then runs the main looper so they reach the screen
        // before its texts are read.
        Thread.sleep(500);
        AppDriver.idle();
        System.out.println("== " + screen.getClass().getSimpleName());
        // Only visible, non-blank texts are printed, trimmed and in layout order, as AppDriver
        // collects them.
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
        return screen;
    }
}
