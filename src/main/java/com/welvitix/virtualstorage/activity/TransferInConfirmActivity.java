/*
 * Transfer-in confirmation screen. It is opened either with no extras or with a BusiType stored as
 * a Serializable under PARAM_BUSI_TYPE. handleIntent passes the intent to
 * AndroidDisplay.showTransferInConfirmContent, and the TransferInConfirmController singleton
 * supplies the logic.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.TransferInConfirmController;
import com.welvitix.virtualstorage.model.BusiType;

public class TransferInConfirmActivity extends BaseActivity {

    public static final String PARAM_BUSI_TYPE = "busiType";

    /**
     * This variant adds no busiType extra, so code reading PARAM_BUSI_TYPE must allow for it being
     * absent.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, TransferInConfirmActivity.class));
    }

    public static void launch(FragmentActivity activity, BusiType busiType) {
        Intent intent = new Intent(activity, TransferInConfirmActivity.class);
        Bundle bundle = new Bundle();
        // The BusiType is stored with putSerializable, so the receiving side must read it with
        // getSerializable under the same key.
        bundle.putSerializable(PARAM_BUSI_TYPE, busiType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showTransferInConfirmContent(intent);
    }

    @Override
    public Controller getController() {
        return TransferInConfirmController.getInstance();
    }

}
