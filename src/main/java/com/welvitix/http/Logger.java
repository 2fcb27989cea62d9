/*
 * Wraps android.util.Log with the fixed tag "OkHttpClient"; both error overloads feed into
 * e(String, Throwable), and the throwable-only form logs an empty message.
 */
package com.welvitix.http;

import android.util.Log;

public class Logger {

    public static final String TAG = "OkHttpClient";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(Throwable e) {
        e("", e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
