/*
 * Runs the login screen. onInited creates the WebApi and registers the controller on the event
 * bus, and onSuspended cancels it and unregisters. populateUi pre-fills the last user name only
 * once a server host and port are configured. The UI callback checks that fields are non-empty and
 * hands login to doLogin. doLogin stores the returned login info and credentials and opens the
 * function screen only on a STATUS_OK reply. Pattern-lock events arriving on the bus either open
 * server configuration, enable auto-login or close the activity.
 */
package com.welvitix.virtualstorage.controller;

import android.text.TextUtils;

import com.squareup.otto.Subscribe;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.event.EventObjects;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.virtualstorage.VirtualStorageApplication;
import com.welvitix.virtualstorage.utils.UIHelper;
import com.welvitix.virtualstorage.web.IWebApi;
import com.welvitix.virtualstorage.web.Response;
import com.welvitix.virtualstorage.web.impl.WebApi;
import com.welvitix.virtualstorage.web.Status;

/**
 * View侧的控制器，对UI界面控件的交互处理
 */
public class LoginController extends Controller<LoginController.LoginUi, LoginController.LoginCallback> {

    private String TAG;

    /**
     * Exists only between onInited and onSuspended; doLogin and updateCookie dereference it, so
     * they must run inside that window.
     */
    WebApi mWebApi;

    @Override
    protected void onInited() {
        super.onInited();
        mWebApi = new WebApi();
        BaseApplication.getEventBus().register(this);

    }

    @Override
    protected void onSuspended() {
        super.onSuspended();
        // Pending requests are cancelled before the reference is dropped; from here until onInited
        // runs again mWebApi is null.
        mWebApi.cancel();
        mWebApi = null;
        // Otto's unregister throws when the object is not registered, so the failure is only
        // logged and suspension still completes.
        try {
            BaseApplication.getEventBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered only while registered, between onInited and onSuspended; TOSETTING, CHECK_SUCC and
     * ONBACK are handled and any other status is ignored.
     */
    @Subscribe
    public void openNetSettingFromOtto(EventObjects.CheckPatternLockEvent event) {
        switch (event.status) {
            case TOSETTING:
                doConfigServer();
                break;
            case CHECK_SUCC:
                mUiView.setCanAutoLogin();

                break;
            case ONBACK:
                if (getDisplay().mActivity != null)
                    getDisplay().mActivity.finish();
                break;
        }
    }

    @Override
    protected String getUiTitle(LoginUi ui) {
        return "登录";
    }

    @Override
    protected void populateUi(final LoginUi ui) {
        super.populateUi(ui);
        ServerConfig config = ServerConfig.buildInstance();
        // Without a usable server, e.g. an empty host or port 0, nothing is pre-filled.
        if (TextUtils.isEmpty(config.getHost()) || config.getPort() <= 0) {
            return;
        }
        final PreferenceHelper ph = PreferenceHelper.getInstance();
        String user = ph.getLoginUser();
        // Only the user name is restored here; showPassword is not called.
        if (user != null) {
            ui.showLogin(user);
        }
    }

    @Override
    protected LoginCallback createUiCallback(final LoginUi ui) {
        return new LoginCallback() {

            @Override
            public boolean isLoginNameValid(String loginName) {
                return !TextUtils.isEmpty(loginName);
            }

            @Override
            public boolean isPasswordValid(String password) {
                return !TextUtils.isEmpty(password);
            }

            @Override
            public void login(String loginName, String password) {
                doLogin(ui, loginName, password);
            }

            @Override
            public void serverConfig() {
                doConfigServer();
            }

        };
    }

    private void doConfigServer() {
        getDisplay().showServerConfig();
    }

    private void doLogin(LoginUi ui, final String loginName, final String password) {
        final VirtualStorageApplication app = VirtualStorageApplication.getInstance();
        final PreferenceHelper ph = PreferenceHelper.getInstance();

        // Entering credentials that differ in either field from the saved ones, e.g. saved user
        // "a" and typed "b", resets the stored comp copy to null. This happens before the network
        // check, so it applies even when the login is never sent.
        if (!TextUtils.equals(loginName, ph.getLoginUser())
                || !TextUtils.equals(password, ph.getPassword())) {
            ph.saveCompCopy(null);
        }

        if (!UIHelper.isNetworkOk(app)) {
            ui.showToast("网络不可用");
            return;
        }

        // Every callback branch below hides this progress: OK, a non-OK status and a transport
        // failure.
        ui.showProgress(true, "正在登录");

        mWebApi.login(loginName, password, new HttpRequestCallback<Response<LoginInfo>>() {
            @Override
            public void onSuccess(Response<LoginInfo> result) {
                // Login info, user name and password are saved only on STATUS_OK, so a rejected
                // attempt leaves the previous saved credentials in place.
                if (result.status.equals(Status.STATUS_OK)) {
                    LoginInfo loginInfo = result.result;
                    VirtualStorageApplication.getInstance().setLoginInfo(loginInfo);

                    ph.saveLoginInfo(loginInfo);
                    ph.saveLoginUser(loginName);
                    ph.savePassword(password);
                    mUiView.showProgress(false, null);
                    getDisplay().launchFunctionActivity();
                } else {
                    mUiView.showProgress(false, null);
                    mUiView.showToast(result.message);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {
                mUiView.showProgress(false, null);
                // A 404 (HTTP not found) is reported as a server configuration problem; any other
                // failure shows the transport's own message.
                if (code == 404) {
                    mUiView.showToast("服务器配置有误，无法连接，请联系管理员");
                } else
                    mUiView.showToast(message);
            }
        });

    }

    private void updateCookie() {
        mWebApi.asyncCookie(new IWebApi.OnAsyncCookieListener() {
            @Override
            public void onPreExecute() {
                mUiView.showProgress(true, "同步当前用户配置...");
            }

            @Override
            public void onComplete(boolean ok) {
                mUiView.showProgress(false, null);
                getDisplay().showMainActivity();
            }
        });
    }


    /**
     * Controller的回调接口定义
     */
    public interface LoginCallback {
        boolean isLoginNameValid(String loginName);

        boolean isPasswordValid(String password);

        void login(String loginName, String password);

        void serverConfig();
    }

    /**
     * UI界面接口定义
     */
    public interface LoginUi extends Ui<LoginCallback> {
        void showLogin(String loginName);

        void showPassword(String password);

        void setCanAutoLogin();
    }
}
