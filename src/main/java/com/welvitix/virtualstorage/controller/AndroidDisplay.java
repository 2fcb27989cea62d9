/*
 * Turns navigation requests into Android actions on one AppCompatActivity: starting other
 * activities, swapping the fragment shown in the R.id.content_main container, and showing dialog
 * fragments. Most show...Content methods follow one pattern: build a new fragment, copy the
 * intent's extras into it as arguments when an intent is given, then hand it to
 * showFragmentContent, which replaces whatever fragment was there. Controllers in this package
 * reach the activity through the package-private mActivity field.
 */
package com.welvitix.virtualstorage.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvitix.base.framework.SettingsActivity;
import com.welvitix.base.framework.controller.BaseDisplay;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.activity.BaseActivity;
import com.welvitix.virtualstorage.activity.DefaultSettingActivity;
import com.welvitix.virtualstorage.activity.FunctionListActivity;
import com.welvitix.virtualstorage.activity.LoginActivity;
import com.welvitix.virtualstorage.activity.MainActivity;
import com.welvitix.virtualstorage.activity.TransferInDetailActivity;
import com.welvitix.virtualstorage.fragment.CommonConfirmDialogFragment;
import com.welvitix.virtualstorage.fragment.DefaultSettingFragment;
import com.welvitix.virtualstorage.fragment.FunctionListFragment;
import com.welvitix.virtualstorage.fragment.HistoryFragment;
import com.welvitix.virtualstorage.fragment.MateDetailDialogFragment;
import com.welvitix.virtualstorage.fragment.MateDetailFragment;
import com.welvitix.virtualstorage.fragment.MateListFragment;
import com.welvitix.virtualstorage.fragment.ReceiverFragment;
import com.welvitix.virtualstorage.fragment.ScanFragment;
import com.welvitix.virtualstorage.fragment.StockMoveListFragment;
import com.welvitix.virtualstorage.fragment.TransferInConfirmFragment;
import com.welvitix.virtualstorage.fragment.TransferInDetailFragment;
import com.welvitix.virtualstorage.model.Mate;
import com.welvitix.virtualstorage.model.TransferInBill;

public class AndroidDisplay extends BaseDisplay {

    /**
     * Package-private so controllers in this package can reach the host activity directly, as
     * getDisplay().mActivity.
     */
    AppCompatActivity mActivity;

    public AndroidDisplay(AppCompatActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setActionBarTitle(CharSequence title) {
        // Themes without an app bar give null here, and the title is then dropped.
        ActionBar ab = mActivity.getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }
    }

    /**
     * 显示服务器配置
     */
    public void showServerConfig() {
        // No flags and no finish, so the current screen stays beneath the settings screen and Back
        // returns to it.
        Intent intent = new Intent(mActivity, SettingsActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 显示主界面
     */
    public void showMainActivity() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        // A cleared task: FLAG_ACTIVITY_CLEAR_TASK works only with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
        // Finishing after the start makes sure this activity is gone even before the cleared task
        // takes effect.
        mActivity.finish();
    }

    /** The store's sign-in screen; this screen closes. */
    @Override
    public void showLoginActivity() {
        // Launched with no flags, so only this activity is finished; others already in the back
        // stack stay there.
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        mActivity.finish();
    }

    public void launchFunctionActivity() {
        // Each launch method hands this activity to the target's static launch helper as the
        // starting context.
        FunctionListActivity.launch(mActivity);
    }

    public void launchDefaultSettingActivity(){
        DefaultSettingActivity.launch(mActivity);
    }

    public void launchTransferInDetailActivity(TransferInBill bill) {
        // The bill is passed through unchanged; how it reaches the new screen is up to that
        // helper.
        TransferInDetailActivity.launch(mActivity,bill);
    }

    public void showFragmentContent(Fragment fragment) {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // replace removes any fragment already in content_main before adding this one. commit()
        // only schedules the change, and the support library throws IllegalStateException if it
        // runs after the activity has saved its state.
        fragmentManager.beginTransaction().replace(R.id.content_main, fragment).commit();
    }

    public void showFunctionListContent(Intent intent) {
        FunctionListFragment fragment = new FunctionListFragment();
        // A null intent is allowed: the fragment is then shown with no arguments at all.
        if (intent != null) {
            fragment.setArguments(intent.getExtras());

        }
        showFragmentContent(fragment);
    }

    public void showStockOutContent(Intent intent) {

    }

    public void showStockBackContent(Intent intent) {

    }

    public void showStockMoveConfirmContent(Intent intent) {

    }

    public void showStockMoveOutContent(Intent intent) {

    }

    public void showMateListContent(Intent intent) {
        MateListFragment fragment = new MateListFragment();
        if (intent != null) {
            fragment.setArguments(intent.getExtras());

        }
        showFragmentContent(fragment);
    }

    public void showMateDetailContent(Intent intent) {
        MateDetailFragment fragment = new MateDetailFragment();
        if (intent != null) {
            fragment.setArguments(intent.getExtras());
        }
        showFragmentContent(fragment);
    }

    public void showStockMoveListContent(Intent intent) {
        StockMoveListFragment fragment = new StockMoveListFragment();
        if (intent != null) {
            fragment.setArguments(intent.getExtras());
        }
        showFragmentContent(fragment);
    }

    public void showScanContent(Intent intent) {
        ScanFragment fragment = new ScanFragment();
        if (intent != null) {
            fragment.setArguments(intent.getExtras());
        }
        showFragmentContent(fragment);
    }

    public void showHistoryContent(Intent intent) {
        HistoryFragment fragment = new HistoryFragment();
        if (intent != null) {
            fragment.setArguments(intent.getExtras());
        }
        showFragmentContent(fragment);
    }

    public void showMateDetailDialog(MateDetailDialogFragment.OnConfirmListener onConfirmListener, Mate mate, int position) {
        // The mate and its list position go in through newInstance; the listener is set on the
        // instance afterwards, just before the dialog is shown.
        MateDetailDialogFragment fragment = MateDetailDialogFragment.newInstance(mate, position);
        fragment.setOnConfirmListener(onConfirmListener);
        // Shown with the activity's own fragment manager under the tag "dialog", the same tag
        // showConfirmDialog uses.
        fragment.show(mActivity.getSupportFragmentManager(), "dialog");
    }

    public void showConfirmDialog(CommonConfirmDialogFragment.OnConfirmListener onConfirmListener, String title, String message) {
        CommonConfirmDialogFragment fragment = CommonConfirmDialogFragment.newInstance(title, message);
        fragment.setOnConfirmListener(onConfirmListener);
        fragment.show(mActivity.getSupportFragmentManager(),"dialog");
    }

    public void showDefaultSettingContent(Intent intent){
        DefaultSettingFragment fragment = new DefaultSettingFragment();
        if (intent != null){
            fragment.setArguments(intent.getExtras());
        }
        showFragmentContent(fragment);
    }

    public void showTransferInConfirmContent(Intent intent){
        TransferInConfirmFragment fragment = new TransferInConfirmFragment();
        if (intent != null){
            fragment.setArguments(intent.getExtras());
        }
        showFragmentContent(fragment);
    }

    public void showTransferInDetailContent(Intent intent){
        TransferInDetailFragment fragment = new TransferInDetailFragment();
        if (intent != null){
            fragment.setArguments(intent.getExtras());
        }
        showFragmentContent(fragment);
    }

    public void showReceiverContent(Intent intent){
        ReceiverFragment fragment = new ReceiverFragment();
        if (intent != null){
            fragment.setArguments(intent.getExtras());
        }
        showFragmentContent(fragment);
    }

    /**
     * ShowFreeOtp
     */
    public void showFreeOtp() {
        try {
            Intent intent = new Intent();
            // An explicit intent naming another app's package and activity class, so it only
            // resolves if that app is installed.
            intent.setClassName("org.fedorahosted.freeotp", "org.fedorahosted.freeotp.MainActivity");
            // NEW_TASK starts the other app's activity in its own task rather than on top of this
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // showToast is called through a cast to BaseActivity or LoginActivity; for any other
            // activity type a missing app shows nothing.
            if (mActivity instanceof BaseActivity) {
                ((BaseActivity) mActivity).showToast("设备未安装FreeOTP程序，请先安装");
            } else if (mActivity instanceof LoginActivity) {
                ((LoginActivity) mActivity).showToast("设备未安装FreeOTP程序，请先安装");
            }
        }
    }
}
