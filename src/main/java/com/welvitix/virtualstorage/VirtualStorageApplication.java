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

    /** The signed-in user as last read from the saved login_info. */
    public LoginInfo vsLoginInfo;

    public static VirtualStorageApplication getInstance() {
        return instance;
    }

    @Override
    protected void onInitGlobalConfig() {
        instance = this;
    }

    /** Reads the saved login_info again, so that it has the latest departments and stores. */
    public LoginInfo getVSLoginInfo() {
        vsLoginInfo = PreferenceHelper.getInstance().getLoginInfo();
        return vsLoginInfo;
    }
}
