/*
 * Stock-out screen. launch opens it without extras, handleIntent passes the intent to
 * AndroidDisplay.showStockOutContent, and getController supplies the FunctionListController
 * singleton.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.FunctionListController;

//出库业务页面
public class StockOutActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, StockOutActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showStockOutContent(intent);
    }

    @Override
    public Controller getController() {
        return FunctionListController.getInstance();
    }

}
