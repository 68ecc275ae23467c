/*
 * Reads app and device details from the Android framework. getDeviceId tries sources in order:
 * first the ANDROID_ID setting, then a name-based UUID from the telephony device id when
 * ANDROID_ID is null or one specific value. Last comes InstallationId's per-install UUID, and the
 * result is cut to at most 32 characters.
 */
package com.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceInfo {
    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        // Gives an empty string instead of null when no label comes back.
        return applicationName == null ? "" : applicationName;
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so 0 means the version could not be read.
        int version = 0;
        PackageManager manager = context.getPackageManager();
        try {
            version = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getDeviceIdFromActivity(Activity context) {
        return getDeviceId(context.getApplicationContext());
    }

    public static String getDeviceId(Context context) {
        //Device ID
        String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            // Only null or this one fixed value fall through to the telephony id; any other
            // ANDROID_ID is used as it is.
            if (androidId == null || "9774d56d682e549c".equals(androidId)) {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                final String tmDevice = tm.getDeviceId();
                if (tmDevice != null) {
                    // nameUUIDFromBytes builds a version 3 UUID from the UTF-8 bytes, so the same
                    // device id always maps to the same 36-character string.
                    androidId = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8")).toString();
                } else {
                    androidId = null;
                }
            }
        } catch (SecurityException ex) {
            // A SecurityException, for example from a missing phone-state permission, and any
            // other failure are printed and fall back to the installation id below.
            ex.printStackTrace();
            androidId = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            androidId = null;
        }
        if (androidId == null) {
            // getInstallationId throws RuntimeException when its file can't be created or read.
            androidId = InstallationId.getInstallationId(context);
        }
        // A 16-character id passes unchanged. A 36-character UUID from either fallback keeps only
        // its first 32 characters, hyphens included, dropping its last four.
        return (androidId.length() > 32 ? androidId.substring(0, 32) : androidId);
    }
}
