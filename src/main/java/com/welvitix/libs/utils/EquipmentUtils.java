/*
 * Reads the ANDROID_ID value from the system's secure settings for the given context.
 */
package com.welvitix.libs.utils;

import android.content.Context;
import android.provider.Settings;

public class EquipmentUtils {

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
