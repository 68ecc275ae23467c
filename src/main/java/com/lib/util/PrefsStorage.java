package com.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装SharedPreferences 实现
 */
public class PrefsStorage {
    /**
     * init must run before any get or put, because every access goes through this context.
     */
    private static Context appContext;
    /**
     * All keys share this one private preferences file.
     */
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

    public void putInt2(String key_, int value_) {
        // commit writes synchronously, so the value is stored when this returns.
        getPrefs(appContext).edit().putInt(key_, value_).commit();
    }

    public void putString2(String key_, String value_) {
        getPrefs(appContext).edit().putString(key_, value_).commit();
    }

    public int getInt2(String key_) {
        // An absent key reads as 0, which cannot be told apart from a stored 0.
        int value_ = getPrefs(appContext).getInt(key_, 0);
        return value_;
    }

    public String getString2(String key_) {
        // An absent key reads as null.
        String value_ = getPrefs(appContext).getString(key_, null);
        return value_;
    }
}
