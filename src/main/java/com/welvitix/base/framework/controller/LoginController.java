/*
 * Drives the login screen. It prefills saved credentials, checks that input is non-empty, runs
 * registered LoginInterceptors around a POST to the configured login URL, and stores the returned
 * LoginInfo. It is a lazily created shared instance, so interceptors added through
 * addLoginInterceptor stay registered for later logins. Before the request, a change of
 * credentials, login type or server settings clears the saved CompCopy, and any interceptor may
 * stop the attempt. After status 0, the base URL, LoginInfo, password, logout state and user name
 * are saved, interceptors may stop the flow again, and then either a cookie sync runs
 * (platformType 1) or the main screen opens.
 */
package com.welvitix.base.framework.controller;

import android.text.TextUtils;
import android.util.Log;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.bean.Response;
import com.welvitix.base.framework.interceptors.login.LoginInterceptor;
import com.welvitix.base.framework.network.Urls;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.UIHelper;
import com.welvitix.base.framework.web.GeneralWebApi;
import com.welvitix.http.OkHttpClientHelper;
import com.welvitix.http.RequestParam;
import com.welvitix.http.callback.HttpRequestCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginController extends Controller<LoginController.LoginUi, LoginController.LoginCallback, BaseDisplay> {
    public static final String TAG = "LoginController";

    /**
     * Creates the shared instance on the first call under the class lock; every later call returns
     * the same object.
     */
    public static LoginController getInstance() {
        if (instance == null) {
            synchronized (LoginController.class) {
                if (instance == null) {
                    instance = new LoginController();
                }
            }
        }
        return instance;
    }

    public interface LoginUi extends Ui<LoginCallback> {

        void showPassword(String password);

        void showLogin(String login);

        void showLoginType(int loginType);
    }

    public interface LoginCallback {
        void login(final String login, final String password, final int loginType);

        void serverConfig();

        boolean isLoginNameValid(String login);

        boolean isPasswordValid(String password);
    }

    @Override
    protected String getUiTitle(LoginUi ui) {
        return "登录";
    }

    private PreferenceHelper mPreferenceHelper;
    private BaseApplication mAppContext;

    private GeneralWebApi mAsyncCookie;

    private static LoginController instance;

    /**
     * Run in insertion order: before the request, any of them can cancel the attempt; after a
     * successful login, any of them can stop navigation.
     */
    private List<LoginInterceptor> mLoginInterceptors = new ArrayList<>();

    private LoginController() {
    }

    // 添加拦截器
    public void addLoginInterceptor(LoginInterceptor interceptor) {
        // A null interceptor is ignored rather than added.
        if (mLoginInterceptors == null) {
            mLoginInterceptors = new ArrayList<>();
        }
        if (interceptor == null) {
            return;
        }
        this.mLoginInterceptors.add(interceptor);
    }

    @Override
    protected void onInited() {
        Log.i(TAG, "onInited: ");
        super.onInited();
        // mPreferenceHelper and mAsyncCookie are set only here, so doLogin and updateCookie need
        // init to have run.
        mAppContext = BaseApplication.getAppContext();
        mPreferenceHelper = PreferenceHelper.getInstance();
        mAsyncCookie = new GeneralWebApi();
    }

    @Override
    protected void onSuspended() {
        super.onSuspended();
    }

    @Override
    protected void onAttached() {
        ServerConfig config = ServerConfig.buildInstance();
        // Nothing is prefilled while the host is empty or the port is 0 or below; for example,
        // port 0 leaves every field blank.
        if (TextUtils.isEmpty(config.getHost())
                || config.getPort() <= 0) {

            return;
        }

        PreferenceHelper ph = PreferenceHelper.getInstance();
        String user = ph.getLoginUser();
        String password = ph.getPassword();
        int loginType = ServerConfig.buildInstance().getLoginType();
        // The password and login type are shown only when both a saved user and a saved password
        // exist.
        if (user != null) {
            mUiView.showLogin(user);
            if (password != null) {
                mUiView.showPassword(password);
                mUiView.showLoginType(loginType);
            }
        }
    }


    @Override
    protected LoginCallback createUiCallback(final LoginUi ui) {
        return new LoginCallback() {

            @Override
            public boolean isLoginNameValid(String login) {
                return !TextUtils.isEmpty(login);
            }

            @Override
            public boolean isPasswordValid(String password) {
                return !TextUtils.isEmpty(password);
            }

            public void login(final String loginName, final String password, final int loginType) {
                doLogin(ui, loginName, password, loginType);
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

    private void doLogin(final LoginUi ui, final String loginName, final String password, final int loginType) {
        LoginInterceptor.ServerConfigState state = new LoginInterceptor.ServerConfigState() {
            @Override
            public LoginController ctrl() {
                return LoginController.this;
            }

            @Override
            public boolean isChanged() {
                // Returns true if the login name, password or login type differs from the saved
                // values, or if ServerConfig reports a change. Example: the same user with a new
                // password clears the saved CompCopy.
                return !TextUtils.equals(loginName, mPreferenceHelper.getLoginUser())
                        || !TextUtils.equals(password, mPreferenceHelper.getPassword())
                        || loginType != ServerConfig.buildInstance().getLoginType()
                        || ServerConfig.buildInstance().isChanged();
            }
        };
        if (state.isChanged()) {
            mPreferenceHelper.saveCompCopy(null);
        }

        // 登录前执行拦截
        if (mLoginInterceptors != null) {
            // The first interceptor that returns true ends doLogin before the network check, the
            // progress message or any request.
            for (int i = 0; i < mLoginInterceptors.size(); i++) {
                boolean interrupt = mLoginInterceptors.get(i).interceptBefore(state);
                if (interrupt) {
                    // 阻断后面的流程
                    return;
                }
            }
        }
        if (!UIHelper.isNetworkOk()) {
            ui.showToast("网络不可用");
            return;
        }
        ui.showProgress(true, "正在登录");

        RequestParam params = new RequestParam();
        params.addParam("account", loginName);
        params.addParam("password", password);
        params.addParam("loginType", loginType);

        // The request posts account, password and loginType to the login URL taken from
        // ServerConfig.
        OkHttpClientHelper.getInstance().post(ServerConfig.buildInstance().getLoginUrl(), params, new HttpRequestCallback<Response<LoginInfo>>() {
            @Override
            public void onSuccess(Response<LoginInfo> result) {
                Log.i(TAG, "onSuccess: result=" + result.result);
                if (result.status == 0) {
                    // On status 0, the base URL is set from the configured root before any user
                    // state is saved.
                    Urls.setOesHrpHostBaseUrl(ServerConfig.buildInstance().getFullRootUrl());

                    LoginInfo user = result.result;
                    // If the response leaves account empty, the typed login name fills it, so the
                    // saved LoginInfo always has an account.
                    if (TextUtils.isEmpty(user.account)) {
                        user.account = loginName;
                    }
                    user.clearCenterDuty();

                    PreferenceHelper ph = PreferenceHelper.getInstance();
                    ph.saveLoginInfo(user);
                    ph.savePassword(password);
                    // A successful login resets the logout state to 0 alongside the saved
                    // credentials.
                    ph.saveLogoutState(0);
                    ph.saveLoginUser(loginName);
                    BaseApplication.getAppContext().setLoginInfo(user);

                    // 登录成功后执行的方法
                    if (mLoginInterceptors != null) {
                        for (int i = 0; i < mLoginInterceptors.size(); i++) {
                            // A true result returns before navigation and before the progress is
                            // hidden below.
                            boolean b = mLoginInterceptors.get(i).interceptAfter(true);
                            if (b) {
                                // 拦截后面的流程
                                return;
                            }
                        }
                    }

                    // With platformType 1, the user configuration is synced before the main screen
                    // opens; otherwise the main screen opens at once.
                    if (user.platformType == 1) {
                        updateCookie();
                    } else {
                        getDisplay().showMainActivity();
                    }
                } else {
                    mUiView.showToast(result.message);
                }
                mUiView.showProgress(false, null);
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {
                super.onFailure(code, message, e);
                mUiView.showProgress(false, null);
                // Codes 404 and 1005 get fixed messages about the server configuration; every
                // other code shows the message from the failure.
                if (code == 404) {
                    mUiView.showToast("服务器配置有误，无法连接，请联系管理员");
                } else if (code == 1005) {
                    mUiView.showToast("未知错误，请检查服务器配置是否有误");
                } else {
                    mUiView.showToast(message);
                }
            }
        });
    }

    /**
     * 同步当前用户配置
     */
    private void updateCookie() {
        // onComplete opens the main screen whether or not success is true; onFailure returns to
        // the login screen instead.
        mAsyncCookie.asyncCookie(new GeneralWebApi.OnAsyncCookieListener() {
            @Override
            public void onPreExecute() {
                mUiView.showProgress(true, "同步当前用户配置...");
            }

            @Override
            public void onComplete(boolean success) {
                mUiView.showProgress(false, null);
                getDisplay().showMainActivity();
            }

            @Override
            public void onFailure() {
                getDisplay().showLoginActivity();
            }
        });
    }
}
