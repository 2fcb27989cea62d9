/*
 * Keeps the current LoginInfo in a lazily created, process-wide singleton seeded from
 * PreferenceHelper on first access. setLoginInfo updates memory and preferences together;
 * clearMemory drops only the in-memory copy.
 */
package com.welvitix.base.framework.mvp.login2;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.utils.PreferenceHelper;

public class LoginInfoManager {

    private static volatile LoginInfoManager sLoginInfoManager;

    private LoginInfo mLoginInfo;

    private LoginInfoManager() {
    }

    public static LoginInfoManager getInstance() {
        if (sLoginInfoManager == null) {
            synchronized (LoginInfoManager.class) {
                if (sLoginInfoManager == null) {
                    // The manager is seeded before it is published through the volatile field, so
                    // no thread sees it without its LoginInfo.
                    LoginInfoManager manager = new LoginInfoManager();
                    manager.mLoginInfo = PreferenceHelper.getInstance().getLoginInfo();
                    sLoginInfoManager = manager;
                }
            }
        }

        return sLoginInfoManager;
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        PreferenceHelper.getInstance().saveLoginInfo(loginInfo);
    }

    /**
     * Preferences are untouched, so only a newly created manager would reload them; this instance
     * returns null until setLoginInfo is called.
     */
    public void clearMemory() {
        mLoginInfo = null;
    }
}
