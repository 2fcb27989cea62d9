package com.welvitix.virtualstorage;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.utils.PreferenceHelper;

/**
 * The store app's Application: the framework's start, with the signed-in user's stores and
 * departments at hand.
 */
public class VirtualStorageApplication extends BaseApplication {

    private static VirtualStorageApplication instance;

    public static VirtualStorageApplication getInstance() {
        return instance;
    }

    @Override
    protected void onInitGlobalConfig() {
        instance = this;
    }

    /** The signed-in user as saved (login_info), with the latest departments and stores. */
    public LoginInfo getVSLoginInfo() {
        return PreferenceHelper.getInstance().getLoginInfo();
    }
}
