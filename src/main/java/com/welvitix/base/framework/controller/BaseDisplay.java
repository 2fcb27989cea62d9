package com.welvitix.base.framework.controller;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.SettingsActivity;
import com.welvitix.base.framework.mvp.login2.Login2Activity;

/**
 * Navigation of one activity for the controllers: its title, the settings, the main menu, the
 * sign-in screen, its content fragment and going back.
 */
public class BaseDisplay {

    protected AppCompatActivity mActivity;

    public BaseDisplay(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void setActionBarTitle(CharSequence title) {
        ActionBar ab = mActivity.getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }
    }

    public void showServerConfig() {
        SettingsActivity.launch(mActivity);
    }

    /** The app's main menu, the route "/app/main"; this screen closes. */
    public void showMainActivity() {
        ARouter.getInstance().build("/app/main").navigation(mActivity);
        mActivity.finish();
    }

    /** The sign-in screen; this screen closes. */
    public void showLoginActivity() {
        Login2Activity.launch(mActivity);
        mActivity.finish();
    }

    /** Shows the fragment in R.id.content_main in place of the one there. */
    public void showFragmentContent(Fragment fragment) {
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }

    /** Back, as the Back key would. */
    public void backspace() {
        mActivity.onBackPressed();
    }
}
