/*
 * Writes a line to Log.d only in debug builds; String.valueOf turns a null message into "null".
 */
package com.welvitix.base.framework.utils;

import android.util.Log;

import com.welvitix.base.framework.BuildConfig;

public class LogUtils {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
