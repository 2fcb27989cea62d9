/*
 * Base activity that logs its concrete class name and takes part in an app-wide exit broadcast.
 * Each instance registers an ExitReceiver for ACTION in onCreate and unregisters it in onDestroy,
 * so sending that one action finishes every live instance. It also hides the soft keyboard
 * whenever the activity pauses.
 */
package com.welvitix.base.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.welvitix.base.framework.utils.Utils;

public class AppBaseActivity extends AppCompatActivity {
    private static final String TAG = "AppBaseActivity";

    public static final String ACTION = "com.welvitix.exit";
    protected ExitReceiver mExitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Current Activity : " + getClass().getSimpleName());
        IntentFilter intentFilter = new IntentFilter(ACTION);
        mExitReceiver = new ExitReceiver();
        // Every open activity registers for ACTION, so one broadcast of com.welvitix.exit finishes
        // them all.
        registerReceiver(mExitReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.closeKeyBoard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mExitReceiver);
    }

    /**
     * It is an inner, non-static class, so finish() closes the activity that registered it; the
     * intent's contents are ignored.
     */
    public class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
