/*
 * Reads and writes booleans and longs in one private preferences file, "app_flags". getInstance
 * builds a new wrapper each call, but every wrapper reads the same file, so values written through
 * one are seen by the others.
 */
package com.welvitix.base.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags (guide shown, first setup, update notices, code timer) in one preferences file.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        // The application context is used, so no activity is held by the wrapper.
        sp = context.getApplicationContext().getSharedPreferences("app_flags", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public boolean getBoolean(String key) {
        // A key never written reads as false; getLong likewise gives 0.
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes the file later, so a read right after already
        // sees the value.
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
