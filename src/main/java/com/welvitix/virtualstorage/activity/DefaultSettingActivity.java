/*
 * A screen that passes its intent to AndroidDisplay's default-setting content and uses
 * DefaultSettingController's instance as its controller. It takes no extras of its own.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.DefaultSettingController;

/**
 * Default store and department (默认配置).
 */
public class DefaultSettingActivity extends BaseActivity {

    /**
     * Started with no extras or flags, so it opens on top of the calling activity.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, DefaultSettingActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showDefaultSettingContent(intent);
    }

    @Override
    public Controller getController() {
        return DefaultSettingController.getInstance();
    }
}
