/*
 * Screen that hosts the stock-move list. launch starts it with no extras, handleIntent hands the
 * intent to AndroidDisplay.showStockMoveListContent, and the StockMoveListController singleton
 * supplies the screen's logic.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.StockMoveListController;

public class StockMoveListActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, StockMoveListActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showStockMoveListContent(intent);
    }

    @Override
    public Controller getController() {
        return StockMoveListController.getInstance();
    }

}
