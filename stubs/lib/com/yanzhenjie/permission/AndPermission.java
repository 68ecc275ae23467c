// Stand-in for AndPermission 2.0 (the served 2.x builds need AndroidX): only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * with(activity) starts a request, hasAlwaysDeniedPermission(activity, denied) tells whether any
 * denied permission is refused for good, permissionSetting(activity) gives the settings page.
 */
public final class AndPermission {

    private AndPermission() {
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** True if a denied permission will no longer show the system dialog. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!isGranted(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** execute() opens the app's details page in the system settings. */
    public static SettingService permissionSetting(final Activity activity) {
        return new SettingService() {
            @Override
            public void execute() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }

            @Override
            public void cancel() {
            }
        };
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> missing(Activity activity, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * One permission request: permission(String...), onGranted(Action), onDenied(Action),
     * rationale(Rationale), start().
     */
    public static final class Request {

        private final Activity activity;
        private List<String> permissions = new ArrayList<>();
        private Action granted;
        private Action denied;
        private Rationale rationale;

        private Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            this.permissions = new ArrayList<>(Arrays.asList(permissions));
            return this;
        }

        public Request onGranted(Action onGranted) {
            this.granted = onGranted;
            return this;
        }

        public Request onDenied(Action onDenied) {
            this.denied = onDenied;
            return this;
        }

        public Request rationale(Rationale rationale) {
            this.rationale = rationale;
            return this;
        }

        /**
         * Calls onGranted at once when everything is granted. Otherwise shows the rationale (if set
         * and the system says to) or asks the system directly; the answer calls onGranted or
         * onDenied.
         */
        public void start() {
            final List<String> missing = missing(activity, permissions);
            if (missing.isEmpty()) {
                dispatch();
                return;
            }
            if (rationale != null && shouldShowRationale(missing)) {
                rationale.showRationale(activity, missing, new RequestExecutor() {
                    @Override
                    public void execute() {
                        request(missing);
                    }

                    @Override
                    public void cancel() {
                        dispatch();
                    }
                });
                return;
            }
            request(missing);
        }

        private boolean shouldShowRationale(List<String> missing) {
            for (String permission : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
            return false;
        }

        @SuppressWarnings("deprecation")
        private void request(List<String> missing) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before Android 6 a missing permission cannot be asked for at runtime.
                dispatch();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            fragment.permissions = missing.toArray(new String[0]);
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        /** Calls onGranted if all permissions are now held, else onDenied with the missing ones. */
        void dispatch() {
            List<String> missing = missing(activity, permissions);
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(permissions);
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    /**
     * Invisible fragment that asks for the permissions and passes the answer back to its request.
     */
    @SuppressWarnings("deprecation")
    public static final class RequestFragment extends Fragment {

        static final String TAG = "com.yanzhenjie.permission.RequestFragment";
        private static final int REQUEST_CODE = 1;

        Request request;
        String[] permissions;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated by the system without its request: nothing to report to.
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Request finished = request;
            request = null;
            remove();
            if (finished != null) {
                finished.dispatch();
            }
        }

        private void remove() {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
