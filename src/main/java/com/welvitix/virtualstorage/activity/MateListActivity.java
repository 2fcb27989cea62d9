/*
 * Opens a material bill for a given business type. launch packs the BusiType into the intent,
 * handleIntent passes that whole intent to AndroidDisplay.showMateListContent, and
 * MateListController's instance is the screen's controller.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.virtualstorage.model.BusiType;
import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.MateListController;

/**
 * A material bill of one business type: stock out (2), return (22) or move out (14).
 */
public class MateListActivity extends BaseActivity {

    public static void launch(Activity activity, BusiType busiType) {
        Intent intent = new Intent(activity, MateListActivity.class);
        // The type is stored under the key "busiType", so whatever reads it must use that same
        // key. putExtra takes the value only because BusiType is Serializable or Parcelable.
        intent.putExtra("busiType", busiType);
        activity.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showMateListContent(intent);
    }

    @Override
    public Controller getController() {
        return MateListController.getInstance();
    }
}
