/*
 * Shows one material's detail. launch starts the activity with a bare intent that carries no
 * extras. On arrival, the intent goes to AndroidDisplay.showMateDetailContent, and the instance
 * that MateDetailController.getInstance returns serves as the screen's controller.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.MateDetailController;

/**
 * A material's detail.
 */
public class MateDetailActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MateDetailActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showMateDetailContent(intent);
    }

    @Override
    public Controller getController() {
        return MateDetailController.getInstance();
    }
}
