/*
 * A screen that passes its intent to AndroidDisplay's history content and uses HistoryController's
 * instance as its controller. It takes no extras of its own.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.HistoryController;

/**
 * The bills made earlier (历史查询).
 */
public class HistoryActivity extends BaseActivity {

    /**
     * Started with no extras or flags, so it opens on top of the caller.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HistoryActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showHistoryContent(intent);
    }

    @Override
    public Controller getController() {
        return HistoryController.getInstance();
    }
}
