/*
 * Lazily created singleton over one SharedPreferences file named StorageKit, opened in private
 * mode. init must be called with a context before any get or put, because every access uses the
 * static appContext set there. Writes use commit, so each one is saved synchronously before the
 * call returns.
 */
package com.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装SharedPreferences 实现
 */
public class PrefsStorage {
    private static Context appContext;
    private final String prefsName = "StorageKit";

    private PrefsStorage() {
    }

    public static void init(Context context) {
        appContext = context;
    }

    private static PrefsStorage instance;

    public static PrefsStorage getInstance() {
        if (instance == null) {
            instance = new PrefsStorage();
        }
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        getPrefs(appContext).edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        getPrefs(appContext).edit().putString(key, value).commit();
    }

    /**
     * A key never stored reads as 0, so a stored zero looks the same as an unset key.
     */
    public int getInt(String key) {
        return getPrefs(appContext).getInt(key, 0);
    }

    public String getString(String key) {
        return getPrefs(appContext).getString(key, null);
    }
}
