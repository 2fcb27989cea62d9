/*
 * Small UI helpers that activities share.
 */
package com.welvitix.base.framework.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.welvitix.base.framework.BaseApplication;

public class UIHelper {

    public static boolean isNetworkOk() {
        // Uses the application context, so it can be called without an activity.
        return Utils.isNetworkOk(BaseApplication.getAppContext());
    }

    /**
     * Either listener may be null; the button then just closes the dialog, since AlertDialog
     * dismisses on any button press.
     */
    public static void showDialog(Activity context, String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", positiveListener)
                .setNegativeButton("取消", negativeListener)
                .show();
    }
}
