/*
 * Static helpers for the keyboard, network state, request error text, hospital names, device
 * checks and the installed version.
 */
package com.welvitix.base.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class Utils {

    public static void closeKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or missing service is skipped rather than failing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void closeKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // close the keyboard with.
        closeKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static boolean isNetworkOk(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network, or when there is one that is not available.
        return info != null && info.isAvailable();
    }

    /** A message for the user from a failed request. */
    public static String getErrorMessage(Throwable t) {
        // Checked in this order, so a timeout gets its own text before the connection cases; an
        // HttpException of code 500 gives "服务器异常(500)", and anything else has its own message
        // appended, which may read "null".
        if (t instanceof SocketTimeoutException) {
            return "连接服务器超时，请稍后再试";
        }
        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            return "无法连接服务器，请检查网络设置";
        }
        if (t instanceof HttpException) {
            return "服务器异常(" + ((HttpException) t).code() + ")";
        }
        return "请求失败：" + t.getMessage();
    }

    /** The hospital's name without the "/user code" that the cloud appends ("" for none). */
    public static String getHospitalName(String name) {
        if (name == null) {
            return "";
        }
        // Cut at the first '/': "A/12" gives "A", a name with no slash comes back whole, and one
        // starting with '/' gives "".
        int slash = name.indexOf('/');
        return slash < 0 ? name : name.substring(0, slash);
    }

    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            // True as soon as any of the four directories holds a file named su.
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiProxy() {
        String host = System.getProperty("http.proxyHost");
        // Read from the JVM's http.proxyHost property; a null or empty value counts as no proxy.
        return host != null && !host.isEmpty();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the package manager cannot find this package.
            return null;
        }
    }
}
