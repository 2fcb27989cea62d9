/*
 * Runs the two-stage sign-in against a chosen hospital server and reports each outcome to the
 * view. auth() stores the hospital and the credentials in fields, then checks them with a plain
 * login or, when the hospital's isEnc is "1", with a cookie/key request followed by a
 * DES-encrypted login. bindingAliasName() then binds a cloud alias and chains into the full login,
 * which on success saves the session, credentials and server address. When the returned
 * platformType is 1, a Spring Security check and a user-info call follow before loginSuccess.
 * Every call is asynchronous, and each step starts the next from its Retrofit callback.
 */
package com.welvitix.base.framework.mvp.auth;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.bean.CompCopy;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.mvp.login2.LoginInfoManager;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.Urls;
import com.welvitix.base.framework.network.entity.AuthEntity;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetBase2Entity;
import com.welvitix.base.framework.network.entity.NetBindAliasEntity;
import com.welvitix.base.framework.utils.ObjectsUtils;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.StringUtils;
import com.welvitix.base.framework.utils.Utils;
import com.welvitix.libs.utils.DESUtil;
import com.welvitix.libs.utils.ToastUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthPresenter extends MvpBasePresenter<IAuthView> {
    public static final String TAG = "AuthPresenter";
    private AuthModel mModel;
    private IAuthView mView;
    /**
     * Set by auth() and read again by every later request, so bindingAliasName() depends on auth()
     * having run first.
     */
    private String mLoginName;
    private String mPassword;
    private int mLoginType;
    private CloudHospitalEntity mHospitalInfoEntity;
    private PreferenceHelper mPreferenceHelper;

    /**
     * Alias passed to bindingAliasName(); copied into LoginInfo.serverAliasName on a successful
     * login.
     */
    private String mAccount;
    /**
     * User id from the alias-binding response; copied into LoginInfo.cloudUserId.
     */
    private String mCloudUserId;

    /**
     * Both collaborators are checked for null here, so later code uses mModel and mView without
     * null checks.
     */
    public AuthPresenter(IAuthView view, AuthModel model) {
        this.mModel = ObjectsUtils.checkNotNull(model, "model cannot be null");
        this.mView = ObjectsUtils.checkNotNull(view, "view cannot be null");
        this.mPreferenceHelper = PreferenceHelper.getInstance();
    }

    /**
     * A null hospital stops the flow with a message and sends no request. The entity itself is not
     * checked, so a null entity would throw on getName().
     */
    void auth(CloudHospitalEntity hospitalInfoEntity, AuthEntity entity) {
        if (hospitalInfoEntity == null) {
            mView.authFail("请先选择医院");
            return;
        }
        mHospitalInfoEntity = hospitalInfoEntity;
        mLoginName = entity.getName();
        mPassword = entity.getPassword();
        mLoginType = entity.getUserType();
        checkNameAndPwd();
    }

    /**
     * First stage only verifies the credentials: status 0 maps to authSuccess and anything else to
     * authFail. No session data is stored here.
     */
    private void checkNameAndPwd() {
        mView.showLoading(false,"认证中...");

        // The encrypted path needs two requests: one fetches a cookie and a key, and its callback
        // sends the login with the password encrypted under that key.
        if ("1".equals(mHospitalInfoEntity.getIsEnc())) {//enc
            updateCookiesCheckNameAndPwdEnc();
            // Records the encryption mode in a static, so any code reading BaseApplication.sEnc
            // sees the mode of the latest auth attempt.
            BaseApplication.sEnc = true;
        } else {
            BaseApplication.sEnc = false;
            Callback<NetBase2Entity<LoginInfo>> callback = new Callback<NetBase2Entity<LoginInfo>>() {

                @Override
                public void onResponse(Call<NetBase2Entity<LoginInfo>> call, Response<NetBase2Entity<LoginInfo>> response) {
                    mView.hideLoading();
                    NetBase2Entity<LoginInfo> result = response.body();
                    if (result != null) {
                        // Only status 0 counts as success. Any other status goes to authFail()
                        // without the server's message.
                        if (result.getStatus() == 0) {
                            if(isViewAttached()) {
                                mView.authSuccess();
                            }
                        } else {
                            if(isViewAttached()) {
                                mView.authFail();
                            }
                        }
                    } else {
                        mView.authFail();
                    }
                }

                @Override
                public void onFailure(Call<NetBase2Entity<LoginInfo>> call, Throwable t) {
                    Log.e(TAG, Utils.getErrorMessage(t));
                    if(isViewAttached()) {
                        mView.authFail(Utils.getErrorMessage(t));
                    }
                }
            };

            // The path is joined with "/" even if the address already ends in one.
            String url = mHospitalInfoEntity.getIpAddress() + "/" + Urls.URL_LOGIN;
            mModel.login(url, mLoginName, mPassword, mLoginType, callback);
        }
    }


    /**
     * The key is the body of the cookie response from updateCookiesCheckNameAndPwdEnc. The
     * password is DES-encrypted with it before it is sent to the fixed enterEnc action on the
     * hospital host.
     */
    private void checkNameAndPwdEnc(String key) {
        Callback<NetBase2Entity<LoginInfo>> callback = new Callback<NetBase2Entity<LoginInfo>>() {

            @Override
            public void onResponse(Call<NetBase2Entity<LoginInfo>> call, Response<NetBase2Entity<LoginInfo>> response) {
                mView.hideLoading();
                NetBase2Entity<LoginInfo> result = response.body();
                if (result != null) {
                    if (result.getStatus() == 0) {
                        if(isViewAttached()) {
                            mView.authSuccess();
                        }
                    } else {
                        if(isViewAttached()) {
                            mView.authFail();
                        }
                    }
                } else {
                    mView.authFail();
                }
            }

            @Override
            public void onFailure(Call<NetBase2Entity<LoginInfo>> call, Throwable t) {
                Log.e(TAG, Utils.getErrorMessage(t));
                if(isViewAttached()) {
                    mView.authFail(Utils.getErrorMessage(t));
                }

            }
        };
        String url = mHospitalInfoEntity.getIpAddress() + "/common/commondc/openservice!enterEnc.action";
        DESUtil desUtil = new DESUtil();
        mModel.loginEnc(url, mLoginName, desUtil.strEnc(mPassword, key, null, null), mLoginType, callback);
    }

    /**
     * 绑定别名
     *
     * @param cloudName 别名
     */
    void bindingAliasName(String cloudName) {
        // Reuses mLoginName, mLoginType and the hospital id stored by auth(), and sends mAccount
        // as the alias.
        mView.showLoading();
        mAccount = cloudName;
        Callback<NetBindAliasEntity> callback = new Callback<NetBindAliasEntity>() {

            @Override
            public void onResponse(Call<NetBindAliasEntity> call, Response<NetBindAliasEntity> response) {
                NetBindAliasEntity netBaseEntity = response.body();
                if (netBaseEntity != null) {
                    if (netBaseEntity.getStatus() == 0) {
                        // The user id is kept only when status is 0, and the full login then
                        // starts from inside this callback.
                        mCloudUserId = netBaseEntity.getResult().getUserId();
                        loginOesOrHrp();
                    } else {
                        if(isViewAttached()) {
                            mView.bindingAliasFail(netBaseEntity.getMessage());
                        }
                    }
                } else {
                    mView.bindingAliasFail("服务器接口错误");
                }
            }

            @Override
            public void onFailure(Call<NetBindAliasEntity> call, Throwable t) {
                if(isViewAttached()) {
                    mView.bindingAliasFail(Utils.getErrorMessage(t));
                }
            }
        };
        mModel.bindingAliasName(mLoginName, mHospitalInfoEntity.getId(), mAccount, mLoginType, callback);
    }

    /**
     * Builds the plain login URL up front because the success handler also stores it as
     * LoginInfo.loginUrl. The encrypted branch instead goes through updateCookiesEnc, which
     * fetches a fresh key first.
     */
    private void loginOesOrHrp() {
        String url = mHospitalInfoEntity.getIpAddress() + "/" + Urls.URL_LOGIN;
        if ("1".equals(mHospitalInfoEntity.getIsEnc())) {//enc
            updateCookiesEnc(mHospitalInfoEntity);
        } else {
            Callback<NetBase2Entity<LoginInfo>> callback = new Callback<NetBase2Entity<LoginInfo>>() {
                @Override
                public void onResponse(Call<NetBase2Entity<LoginInfo>> call, Response<NetBase2Entity<LoginInfo>> response) {
                    mView.hideLoading();
                    NetBase2Entity<LoginInfo> result = response.body();
                    if (result != null) {
                        if (result.getStatus() == 0) {
                            String ipAddress = mHospitalInfoEntity.getIpAddress();
                            // Points the Oes/Hrp base URL at the hospital host and drops the
                            // cached Retrofit instance, so later Oes/Hrp requests are built
                            // against the new host.
                            Urls.setOesHrpHostBaseUrl(ipAddress);
                            RetrofitManager.clearOesHrpRetrofit();
                            LoginInfo loginInfo = result.getResult();
                            loginInfo.serverAliasName = mAccount;
                            // Login type is stored as text, for example 2 becomes "2".
                            loginInfo.loginType = mLoginType + "";
                            loginInfo.hospitalName = mHospitalInfoEntity.getName();
                            loginInfo.cloudUserId = mCloudUserId;
                            loginInfo.clearCenterDuty();
                            // Saves the plain password, a logout state of 0 and the login name.
                            // javaSpringSecurityCheck later reads the password back from here.
                            mPreferenceHelper.savePassword(mPassword);
                            mPreferenceHelper.saveLogoutState(0);
                            mPreferenceHelper.saveLoginUser(mLoginName);
                            //在这里设置sharepreference参数
                            if(!StringUtils.isNullOrEmpty(loginInfo.compCode)){
                                CompCopy saveComp = new CompCopy();
                                CompCopy.CopyBean saveCopy = new CompCopy.CopyBean();
                                saveCopy.setCopyCode(loginInfo.copyCode);
                                List<CompCopy.CopyBean> saveCopyList = new ArrayList<>();
                                saveCopyList.add(saveCopy);
                                saveComp.setCopys(saveCopyList);
                                saveComp.setCompCode(loginInfo.compCode);
                                mPreferenceHelper.saveCompCopy(saveComp);
                            }
                            // The password and the login URL are set on the object before it is
                            // handed to LoginInfoManager and to the application context.
                            loginInfo.password = mPassword;
                            loginInfo.loginUrl = url;
                            LoginInfoManager.getInstance().setLoginInfo(loginInfo);
                            // Splits the hospital address into scheme, path, port and host
                            // preferences before the session is published to the application.
                            parseUrlAndRestore(mHospitalInfoEntity.getIpAddress());
                            BaseApplication.getAppContext().setLoginInfo(loginInfo);
                            // A platformType of 1 needs a key for the Spring Security check, so a
                            // cookie request runs first. Other values finish at loginSuccess.
                            if(loginInfo.platformType == 1){
                                updateCookies();
                            }else if(isViewAttached()) {
                                mView.loginSuccess();
                            }
                        } else {
                            if(isViewAttached()) {
                                mView.bindingAliasFail(result.getMessage());
                            }
                        }

                    } else if (isViewAttached()) {
                        mView.loginFailure();
                    }
                }

                @Override
                public void onFailure(Call<NetBase2Entity<LoginInfo>> call, Throwable t) {
                    Log.e(TAG, "失败啦");
                    if(isViewAttached()) {
                        mView.loginFailure();
                    }
                }
            };
            mModel.login(url, mLoginName, mPassword, mLoginType, callback);
        }
    }

    /**
     * Calls the model's default cookie endpoint rather than a hospital URL. The response body is
     * used as the DES key, and a non-empty Set-Cookie header replaces the shared
     * BaseApplication.sCookies.
     */
    private void updateCookies() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String key = response.body();
                String cookie = response.raw().header("Set-Cookie");
                if (!TextUtils.isEmpty(cookie)) {
                    BaseApplication.sCookies = cookie;
                }
                javaSpringSecurityCheck(key);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(isViewAttached()) {
                    mView.authFail(Utils.getErrorMessage(t));
                }
            }
        };
        mModel.updateCookies(callback);
    }

    /**
     * Fetches the cookie and key for the encrypted full login and passes the key on to
     * loginOesHrpEnc.
     */
    private void updateCookiesEnc(CloudHospitalEntity cloudHospitalEntity) {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String key = response.body();
                String cookie = response.raw().header("Set-Cookie");
                if (!TextUtils.isEmpty(cookie)) {
                    BaseApplication.sCookies = cookie;
                }
                loginOesHrpEnc(cloudHospitalEntity, key);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mView.authFail(Utils.getErrorMessage(t));
            }
        };

        String url;
        // Avoids a double slash: an address ending in "/" gets the path appended directly, and any
        // other address gets "/" plus the path.
        if (cloudHospitalEntity.getIpAddress().endsWith("/")) {
            url = cloudHospitalEntity.getIpAddress() + Urls.URL_UPDATE_COOKIES;
        } else {
            url = cloudHospitalEntity.getIpAddress() + "/" + Urls.URL_UPDATE_COOKIES;
        }

        mModel.updateCookies(url, callback);
    }

    /**
     * Same cookie/key fetch as updateCookiesEnc, but it feeds the first-stage check,
     * checkNameAndPwdEnc, instead of the full login.
     */
    private void updateCookiesCheckNameAndPwdEnc() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String key = response.body();
                String cookie = response.raw().header("Set-Cookie");
                if (!TextUtils.isEmpty(cookie)) {
                    BaseApplication.sCookies = cookie;
                }
                checkNameAndPwdEnc(key);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mView.authFail(Utils.getErrorMessage(t));
            }
        };

        String url;
        if (mHospitalInfoEntity.getIpAddress().endsWith("/")) {
            url = mHospitalInfoEntity.getIpAddress() + Urls.URL_UPDATE_COOKIES;
        } else {
            url = mHospitalInfoEntity.getIpAddress() + "/" + Urls.URL_UPDATE_COOKIES;

        }

        mModel.updateCookies(url, callback);

    }

    /**
     * The URL is built from the stored mHospitalInfoEntity. The key is the body of the cookie
     * response that triggered this call.
     */
    public void loginOesHrpEnc(CloudHospitalEntity cloudHospitalEntity, String key) {
        String url = mHospitalInfoEntity.getIpAddress() + "/common/commondc/openservice!enterEnc.action";
        Callback<NetBase2Entity<LoginInfo>> callback = new Callback<NetBase2Entity<LoginInfo>>() {
            @Override
            public void onResponse(Call<NetBase2Entity<LoginInfo>> call, Response<NetBase2Entity<LoginInfo>> response) {
                mView.hideLoading();
                NetBase2Entity<LoginInfo> result = response.body();
                if (result != null) {
                    if (result.getStatus() == 0) {
                        String ipAddress = mHospitalInfoEntity.getIpAddress();
                        Urls.setOesHrpHostBaseUrl(ipAddress);
                        RetrofitManager.clearOesHrpRetrofit();
                        LoginInfo loginInfo = result.getResult();
                        loginInfo.serverAliasName = mAccount;
                        loginInfo.loginType = mLoginType + "";
                        loginInfo.hospitalName = mHospitalInfoEntity.getName();
                        loginInfo.cloudUserId = mCloudUserId;
                        loginInfo.clearCenterDuty();
                        mPreferenceHelper.savePassword(mPassword);
                        mPreferenceHelper.saveLogoutState(0);
                        mPreferenceHelper.saveLoginUser(mLoginName);
                        //在这里设置sharepreference参数
                        if(!StringUtils.isNullOrEmpty(loginInfo.compCode)){
                            CompCopy saveComp = new CompCopy();
                            CompCopy.CopyBean saveCopy = new CompCopy.CopyBean();
                            saveCopy.setCopyCode(loginInfo.copyCode);
                            List<CompCopy.CopyBean> saveCopyList = new ArrayList<>();
                            saveCopyList.add(saveCopy);
                            saveComp.setCopys(saveCopyList);
                            saveComp.setCompCode(loginInfo.compCode);
                            mPreferenceHelper.saveCompCopy(saveComp);
                        }
                        loginInfo.password = mPassword;
                        loginInfo.loginUrl = url;
                        LoginInfoManager.getInstance().setLoginInfo(loginInfo);
                        parseUrlAndRestore(mHospitalInfoEntity.getIpAddress());
                        BaseApplication.getAppContext().setLoginInfo(loginInfo);

                        // The Spring Security check reuses this same key instead of fetching a new
                        // one, unlike the plain path, which calls updateCookies.
                        if (loginInfo.platformType == 1) {
                            javaSpringSecurityCheck(key);
                        } else if (isViewAttached()) {
                            mView.loginSuccess();
                        }
                    } else {
                        if (isViewAttached()) {
                            mView.bindingAliasFail(result.getMessage());
                        }
                    }

                } else if (isViewAttached()) {
                    mView.loginFailure();
                }
            }

            @Override
            public void onFailure(Call<NetBase2Entity<LoginInfo>> call, Throwable t) {
                Log.e(TAG, "失败啦");
                if (isViewAttached()) {
                    mView.loginFailure();
                }

            }
        };
        DESUtil desUtil = new DESUtil();
        mModel.loginEnc(url, mLoginName, desUtil.strEnc(mPassword, key, null, null), mLoginType, callback);
    }

    /**
     * Reads the account from the stored LoginInfo and the password saved after a successful login,
     * then DES-encrypts the password with the key. Success goes on to setUserLoginInfo.
     */
    public void javaSpringSecurityCheck(String key) {
        String user = mPreferenceHelper.getLoginInfo().account;
        String password = mPreferenceHelper.getPassword();
        DESUtil desUtil = new DESUtil();
        String pw = desUtil.strEnc(password, key, null, null);

        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An error status has no body and fails the same way as the error page.
                if (response.body() == null || response.body().contains("全局异常")) {
                    mView.hideLoading();
                    // On this branch the view gets no success or failure callback, only the hidden
                    // loader and a toast.
                    ToastUtil.showToast(BaseApplication.getAppContext(),"信息获取失败");
                } else {
                    setUserLoginInfo();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (isViewAttached()) {
                    mView.authFail(Utils.getErrorMessage(t));
                }
            }
        };
        mModel.javaSpringCheck(user, pw, callback);
    }

    /**
     * Sends the company code, copy code and account from the login just stored in
     * LoginInfoManager. This is the last step before loginSuccess on the platformType 1 path.
     */
    public void setUserLoginInfo() {
        LoginInfo info = LoginInfoManager.getInstance().getLoginInfo();
        mModel.setUserInfo(info.compCode, info.copyCode, info.account, new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // isSuccessful() means an HTTP code from 200 to 299. The body is not inspected.
                if (response.isSuccessful()) {
                    mView.loginSuccess();
                } else if (isViewAttached()) {
                    mView.authFail("setUserLoginInfo失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isViewAttached()) {
                    mView.authFail("setUserLoginInfo失败");
                }
            }
        });

    }

    /**
     * Stores the server address as separate preferences and then rebuilds ServerConfig from them.
     */
    private void parseUrlAndRestore(String url) {
        try {
            URL oesOrHrpUrl = new URL(url);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
            // Only "http" gives schema_type "0"; any other protocol, https included, gives "1".
            if ("http".equals(oesOrHrpUrl.getProtocol())) {
                sharedPreferences.edit().putString("schema_type", "0").apply();
            } else {
                sharedPreferences.edit().putString("schema_type", "1").apply();
            }
            String path = oesOrHrpUrl.getPath();
            // Drops the leading slash, so a path of "/oes" is stored as "oes". An empty path or
            // "/" is stored as "".
            if (path != null && path.length() > 1) {
                path = path.substring(1);
            } else {
                path = "";
            }
            sharedPreferences.edit().putString("pref_server_root", path).apply();
            // URL.getPort() returns -1 when the address has no explicit port, and that case is
            // stored as an empty string. A port of 8080 is stored as "8080".
            sharedPreferences.edit().putString("pref_server_port", -1 == oesOrHrpUrl.getPort() ? "" : oesOrHrpUrl.getPort() + "").apply();
            sharedPreferences.edit().putString("pref_server_ip", oesOrHrpUrl.getHost()).apply();
            // Runs after all four keys have been written.
            ServerConfig.buildInstance().obtain(BaseApplication.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
