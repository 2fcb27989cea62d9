/*
 * A screen that passes its intent to AndroidDisplay's function-list content and uses
 * FunctionListController's instance as its controller. It takes no extras of its own.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.FunctionListController;

/**
 * The store's main menu (功能列表).
 */
public class FunctionListActivity extends BaseActivity {

    /**
     * Started with no extras or flags, so it opens on top of the caller.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FunctionListActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showFunctionListContent(intent);
    }

    @Override
    public Controller getController() {
        return FunctionListController.getInstance();
    }
}
