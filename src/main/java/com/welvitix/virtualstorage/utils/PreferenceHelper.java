package com.welvitix.virtualstorage.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store's defaults: the positions of the default store and department in the user's lists
 * (0 until one is chosen).
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("pref_virtualstorage", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public void saveStore(int position) {
        preferences.edit().putInt("default_store", position).apply();
    }

    public int getStore() {
        return preferences.getInt("default_store", 0);
    }

    public void saveDept(int position) {
        preferences.edit().putInt("default_dept", position).apply();
    }

    public int getDept() {
        return preferences.getInt("default_dept", 0);
    }
}
