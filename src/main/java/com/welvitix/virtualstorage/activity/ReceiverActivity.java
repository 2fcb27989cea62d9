/*
 * Lets the user pick a receiver. launch carries the department code in the intent, handleIntent
 * gives that intent to AndroidDisplay.showReceiverContent, and ReceiverController's instance
 * serves as the controller.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.ReceiverController;

/**
 * Picks a receiver (领料人) among a department's staff.
 */
public class ReceiverActivity extends BaseActivity {

    public static void launch(Activity activity, String deptCode) {
        Intent intent = new Intent(activity, ReceiverActivity.class);
        // The key "deptCode" names whose staff to list; a null code is stored as it is.
        intent.putExtra("deptCode", deptCode);
        activity.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showReceiverContent(intent);
    }

    @Override
    public Controller getController() {
        return ReceiverController.getInstance();
    }
}
