/*
 * Transfer-in detail screen with two entry modes, told apart by the PARAM_TYPE string. In
 * PARAM_TYPE_TRANSFER_IN mode the intent carries a TransferInBill under PARAM_TRANSFER_IN_BILL. In
 * PARAM_TYPE_HISTORY mode it carries a HistoryMain under PARAM_HISTORY plus a business-type string
 * under PARAM_HISTORY_BUSITYPE. handleIntent forwards the intent to
 * AndroidDisplay.showTransferInDetailContent, and TransferInDetailController supplies the logic.
 */
package com.welvitix.virtualstorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;
import com.welvitix.virtualstorage.controller.TransferInDetailController;
import com.welvitix.virtualstorage.model.HistoryMain;
import com.welvitix.virtualstorage.model.TransferInBill;

//移库入库明细
public class TransferInDetailActivity extends BaseActivity {

    public static final String PARAM_HISTORY_BUSITYPE = "param_history_busitype";
    public static final String PARAM_HISTORY = "history";
    /**
     * Its value is either PARAM_TYPE_HISTORY or PARAM_TYPE_TRANSFER_IN, and that value decides
     * which of the other extras are present.
     */
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_TYPE_HISTORY = "historyType";
    public static final String PARAM_TYPE_TRANSFER_IN = "transferInType";
    public static final String PARAM_TRANSFER_IN_BILL = "transferInBill";

    /**
     * Sets no PARAM_TYPE, so neither mode's extras exist in this intent.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, TransferInDetailActivity.class));
    }

    //按入库单进入入库明细页面
    public static void launch(FragmentActivity activity, TransferInBill bill) {
        Intent intent = new Intent(activity, TransferInDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_TRANSFER_IN_BILL, bill);
        bundle.putString(PARAM_TYPE, PARAM_TYPE_TRANSFER_IN);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    //按历史单据进入明细页面
    public static void launch(FragmentActivity activity, HistoryMain bill, String busiType) {
        Intent intent = new Intent(activity, TransferInDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_HISTORY, bill);
        //历史明细busitype
        bundle.putSerializable(PARAM_HISTORY_BUSITYPE, busiType);
        bundle.putString(PARAM_TYPE, PARAM_TYPE_HISTORY);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent, AndroidDisplay ad) {
        ad.showTransferInDetailContent(intent);
    }

    @Override
    public Controller getController() {
        return TransferInDetailController.getInstance();
    }

}
