/*
 * Wraps a Context to start activities, optionally passing up to three string extras under fixed
 * keys, and to read those extras back. It also posts event-bus messages, shows toasts, and
 * finishes, restarts or exits the app through ActivityStack and the process. The start methods and
 * getExtra methods share the same keys, so a screen started here reads its values with the
 * matching getExtra method. BaseActivity and BaseFragment each build one around their host
 * activity.
 */
package com.lib.ui.app.d;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.widget.ToastHelper;

public class ActivityNavigator {

    private Context context;
    /**
     * The same three keys are used for writing in the start methods and for reading in getExtra1
     * to getExtra3, so both sides must change together.
     */
    private final String extraKey1 = "KEY_PARAM1";
    private final String extraKey2 = "KEY_PARAM2";
    private final String extraKey3 = "KEY_PARAM3";

    /**
     * Being private, it forces every usable instance to carry a context.
     */
    private ActivityNavigator() {

    }

    public ActivityNavigator(Context context) {
        this.context = context;
    }

    public void postEvent(EventMessage message) {
        EventBusHelper.post(message);
    }

    public void postEventValue(int type) {
        // Builds a message with only its type set and posts it to the event bus.
        EventMessage message = new EventMessage();
        message.setType(type);
        postEvent(message);
    }

    public void showToast(String msg) {
        // Every toast from here is shown for the long duration.
        ToastHelper.show(context, msg, Toast.LENGTH_LONG);
    }

    public void startActivity(Class<?> targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        // The new screen is started from whatever context this navigator wraps.
        context.startActivity(intent);
    }

    public void startActivityWithExtra(Class<?> targetActivity, String param1) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(extraKey1, param1);
        context.startActivity(intent);
    }

    public void startActivityWithExtras(Class<?> targetActivity, String param1, String param2) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(extraKey1, param1);
        intent.putExtra(extraKey2, param2);
        context.startActivity(intent);
    }

    public void startActivityWithThreeExtras(Class<?> targetActivity, String param1, String param2,
                                             String param3) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(extraKey1, param1);
        intent.putExtra(extraKey2, param2);
        intent.putExtra(extraKey3, param3);
        context.startActivity(intent);
    }

    public String getExtra1(Intent intent) {
        // Returns null when the intent, its extras or the key is missing. A key that was stored
        // with a null value also gives null.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(extraKey1))
            return intent.getStringExtra(extraKey1);
        else
            return null;
    }

    public String getExtra2(Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(extraKey2))
            return intent.getStringExtra(extraKey2);
        else
            return null;
    }

    public String getExtra3(Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(extraKey3))
            return intent.getStringExtra(extraKey3);
        else
            return null;
    }

    public void finishActivity(Class<?> cls) {
        // Finishes every tracked activity whose class is exactly cls. Subclasses of cls are not
        // matched.
        ActivityStack.getInstance().finishActivity(cls);
    }

    public void finishAll() {
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Starts the app's launcher page as a new task, in place of every page that is open, and ends
     * this process, so that the new one reads the stored settings afresh.
     */
    public void restartApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK together with CLEAR_TASK clears the current task before the launcher page
        // starts. The start call is made before the process is killed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void exitApp() {
        // Finishes every tracked activity and ends the process.
        ActivityStack.getInstance().finishAll();
        System.exit(0);
    }
}
