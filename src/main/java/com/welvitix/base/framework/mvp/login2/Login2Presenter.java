/*
 * Runs the login flow and reports every outcome to an ILogin2View. login() validates the name and
 * password, checks the network, then picks a route. With no manual host, it asks the cloud which
 * hospital servers the account may use. Otherwise it builds one server entry from ServerConfig.
 * loginOesHrp() logs in to the chosen server, either plainly or, when the entry's isEnc is "1", by
 * first fetching a key and sending the password DES-encrypted with it. On success the returned
 * LoginInfo is filled from the server entry and stored in LoginInfoManager, the application and
 * preferences, and the server URL is split into preference keys. Accounts with platformType 1 then
 * run a security check and a user-info call before loginSuccess. mPassword carries the password
 * from login() into these asynchronous steps.
 */
package com.welvitix.base.framework.mvp.login2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.bean.CompCopy;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.Urls;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetBase2Entity;
import com.welvitix.base.framework.network.entity.NetHospitalsListEntity;
import com.welvitix.base.framework.utils.ObjectsUtils;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.StringUtils;
import com.welvitix.base.framework.utils.UIHelper;
import com.welvitix.base.framework.utils.Utils;
import com.welvitix.libs.utils.DESUtil;
import com.welvitix.libs.utils.EquipmentUtils;
import com.welvitix.libs.utils.ToastUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login2Presenter extends MvpBasePresenter<ILogin2View> {
    private Login2Model mModel;
    /**
     * Callbacks call this reference directly; only some of them first check isViewAttached() from
     * the base presenter.
     */
    private ILogin2View mView;
    private PreferenceHelper mPreferenceHelper;
    /**
     * Set in login() only after validation and the network check pass. It is read by the plain
     * login, the DES encryption, the saved LoginInfo and the saved preferences, so it must be set
     * before loginOesHrp runs.
     */
    private String mPassword;

    private static final String TAG = "Login2Presenter";

    public Login2Presenter(ILogin2View view, Login2Model model) {
        mModel = ObjectsUtils.checkNotNull(model, "model cannot be null");
        mView = ObjectsUtils.checkNotNull(view, "view cannot be null");
        mPreferenceHelper = PreferenceHelper.getInstance();
        // HTTP configuration is initialised again each time a presenter is created.
        BaseApplication.getAppContext().initHttpConfig();
    }

    /**
     * The checks run in a fixed order: name, then password, then the credential-change test, then
     * the network. Only the first failing check reaches the view.
     */
    public void login(String loginName, String password) {
        if (!isLoginNameValid(loginName)) {
            mView.loginFailureByNameInvalid();
            return;
        }
        if (!isPasswordValid(password)) {
            mView.loginFailureByPasswordInvalid();
            return;
        }

        boolean isChange;
        // isChange is false only when both the name and the password equal the saved ones and
        // ServerConfig reports no change. For example, the same user with a new password gives
        // true, and the saved CompCopy is cleared.
        if (TextUtils.equals(loginName, mPreferenceHelper.getLoginUser()) && TextUtils.equals(password, mPreferenceHelper.getPassword()) && !ServerConfig.buildInstance().isChanged()) {
            isChange = false;
        } else {
            isChange = true;
        }
        if (isChange) {
            mPreferenceHelper.saveCompCopy(null);
        }
        // The network check comes after the CompCopy clearing, so an offline attempt with new
        // credentials still drops the saved CompCopy.
        if (!UIHelper.isNetworkOk()) {
            mView.netUnavailable();
            return;
        }

        mView.showLoading(false, "正在登录");
        mPassword = password;

        String currentUrl = ServerConfig.buildInstance().getHostHandworkSet();
        // An empty or null manual host selects the cloud route and marks the app as outside the
        // LAN.
        if ("".equals(currentUrl) || currentUrl == null) {
            BaseApplication.setLanEnv(false);
            Callback<NetHospitalsListEntity> callback = new Callback<NetHospitalsListEntity>() {
                @Override
                public void onResponse(Call<NetHospitalsListEntity> call, Response<NetHospitalsListEntity> response) {
                    NetHospitalsListEntity entity = response.body();
                    if (entity != null) {
                        if (entity.getStatus() == 0) {
                            List<CloudHospitalEntity> hospitals = entity.getResult();
                            // The number of authorised servers decides the path: 0 reports no
                            // authorization, 1 logs straight into that server, and more hands the
                            // list to the view to choose from.
                            if (hospitals.size() == 0) {
                                mView.loginFailureByNoAuth();
                            } else if (hospitals.size() == 1) {
                                CloudHospitalEntity hospitalEntity = hospitals.get(0);
                                loginOesHrp(hospitalEntity);
                            } else {
                                mView.hasMultiItem(hospitals);
                            }
                        } else {
                            mView.loginFailure(entity.getMessage());
                        }
                    } else {
                        // Retrofit gives a null body for unsuccessful HTTP responses, so this also
                        // covers server error codes.
                        mView.loginFailure("服务器接口错误");
                    }
                }

                @Override
                public void onFailure(Call<NetHospitalsListEntity> call, Throwable t) {
                    mView.loginFailure(Utils.getErrorMessage(t));
                }
            };
            // Only the login name goes to the cloud lookup; the password is kept in mPassword for
            // the later server login.
            mModel.cloudAuthorizedInfo(loginName, callback);
        } else{
            // 当前处于办公网环境下
            BaseApplication.setLanEnv(true);
            // On the LAN route the entry carries only the user name, the login type as text and
            // the full root URL. isEnc is set only when encryption is configured, so otherwise the
            // plain branch of loginOesHrp is taken unless getIsEnc already returns "1".
            CloudHospitalEntity hospitalEntity = new CloudHospitalEntity();
            hospitalEntity.setUserName(loginName);
            hospitalEntity.setUserType(ServerConfig.buildInstance().getLoginType()+"");
            hospitalEntity.setIpAddress(ServerConfig.buildInstance().getFullRootUrl());
            boolean isEnc=ServerConfig.buildInstance().getEncConfig();
            if(isEnc){
                hospitalEntity.setIsEnc("1");
            }
            loginOesHrp(hospitalEntity);
        }
    }



    /**
     * Also callable with an entry the view picked from the hasMultiItem list. The static
     * BaseApplication.sEnc flag is overwritten on every attempt to match the entry's isEnc.
     */
    public void loginOesHrp(final CloudHospitalEntity hospitalEntity) {
        mView.showLoading(false, "正在登录");
        if("1".equals(hospitalEntity.getIsEnc())){
            BaseApplication.sEnc=true;
            updateCookiesEnc(hospitalEntity);
        }else{
            BaseApplication.sEnc=false;
            String baseUrl = hospitalEntity.getIpAddress();
            String serverUrl;
            if (baseUrl.endsWith("/")) {
                serverUrl = baseUrl + Urls.URL_LOGIN;
            } else {
                serverUrl = baseUrl + "/" + Urls.URL_LOGIN;
            }

            Callback<NetBase2Entity<LoginInfo>> callback = new Callback<NetBase2Entity<LoginInfo>>() {
                @Override
                public void onResponse(Call<NetBase2Entity<LoginInfo>> call,
                                       Response<NetBase2Entity<LoginInfo>> response) {
                    NetBase2Entity<LoginInfo> responseEntity = response.body();
                    if (responseEntity != null) {
                        if (responseEntity.getStatus() == 0) {
                            // The host base URL is updated before the OesHrp Retrofit is cleared
                            // and before any later request in this chain.
                            Urls.setOesHrpHostBaseUrl(hospitalEntity.getIpAddress());
                            RetrofitManager.clearOesHrpRetrofit();
                            ServerConfig.buildInstance().setLoginType(hospitalEntity.getUserType());
                            LoginInfo loginInfo = responseEntity.getResult();
                            loginInfo.clearCenterDuty();
                            loginInfo.serverAliasName = hospitalEntity.getAccount();
                            loginInfo.loginType = hospitalEntity.getUserType();
                            loginInfo.hospitalName = Utils.getHospitalName(hospitalEntity.getName());
                            loginInfo.cloudUserId = hospitalEntity.getUserId();
                            // A server-supplied idCode is kept; the cloud entry's ID card only
                            // fills an empty one.
                            if (TextUtils.isEmpty(loginInfo.idCode)) {
                                loginInfo.idCode = hospitalEntity.getIdCard();
                            }
                            loginInfo.realName = hospitalEntity.getRealName();
                            //保存CopyCode
                            if (loginInfo.platformType != 1) {
                                CompCopy.CopyBean copyBean = mPreferenceHelper.getCopyBean();
                                if (copyBean != null) {
                                    loginInfo.copyCode = copyBean.getCopyCode();
                                }
                            }
                            loginInfo.password = mPassword;
                            loginInfo.loginUrl = serverUrl;
                            // Everything the LoginInfo needs is set first, because setLoginInfo
                            // also persists it through PreferenceHelper.
                            LoginInfoManager.getInstance().setLoginInfo(loginInfo);
                            BaseApplication.getAppContext().setLoginInfo(loginInfo);
                            mPreferenceHelper.savePassword(mPassword);
                            mPreferenceHelper.saveLoginUser(hospitalEntity.getUserName());
                            // A new CompCopy with a single copy bean is saved only when compCode
                            // is non-empty; otherwise the stored CompCopy is left unchanged here.
                            if (!StringUtils.isNullOrEmpty(loginInfo.compCode)) {
                                CompCopy saveComp = new CompCopy();
                                CompCopy.CopyBean saveCopy = new CompCopy.CopyBean();
                                saveCopy.setCopyCode(loginInfo.copyCode);
                                List<CompCopy.CopyBean> saveCopyList = new ArrayList<>();
                                saveCopyList.add(saveCopy);
                                saveComp.setCopys(saveCopyList);
                                saveComp.setCompCode(loginInfo.compCode);
                                mPreferenceHelper.saveCompCopy(saveComp);
                            }
                            parseUrlAndRestore(hospitalEntity.getIpAddress());

                            // platformType 1 continues through updateCookies,
                            // javaSpringSecurityCheck and setUserLoginInfo, which calls
                            // loginSuccess. Every other type finishes here.
                            if (loginInfo.platformType == 1) {
                                // javaSpring list login
                                if (isViewAttached()) {
                                    updateCookies();
                                }
                            } else {
                                if (isViewAttached()) {
                                    mView.loginSuccess();
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                // A non-zero status shows the hospital name together with the
                                // server's own message.
                                mView.loginFailureByMultiHospital(Utils.getHospitalName(hospitalEntity.getName()), responseEntity.getMessage());
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            mView.loginFailure("接口服务器错误");
                        }
                    }
                }

                @Override
                public void onFailure(Call<NetBase2Entity<LoginInfo>> call, Throwable t) {
                    if (isViewAttached()) {
                        mView.loginFailure(Utils.getErrorMessage(t));
                    }
                }
            };

            // The Android ID is sent only when the entry has no server type; otherwise deviceId
            // stays null.
            String deviceId = null;
            if (TextUtils.isEmpty(hospitalEntity.getServerType())) {
                deviceId = EquipmentUtils.getAndroidID(BaseApplication.getAppContext());
            }
            mModel.login(serverUrl, hospitalEntity.getUserName(), mPassword,
                    hospitalEntity.getUserType(), deviceId, callback);
        }
    }

    private boolean isLoginNameValid(String loginName) {
        return !StringUtils.isNullOrEmpty(loginName);
    }

    private boolean isPasswordValid(String password) {
        return !StringUtils.isNullOrEmpty(password);
    }


    /**
     * The response body becomes the DES key for javaSpringSecurityCheck. A Set-Cookie header
     * replaces BaseApplication.sCookies only when present, otherwise the previous cookie stays.
     */
    private void updateCookies() {
        //更新cookie
        mView.showLoading(false, "同步当前用户配置...");
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String key=response.body();
                //解析cookie
                String cookie = response.raw().header("Set-Cookie");
                if (!TextUtils.isEmpty(cookie)) {
                    BaseApplication.sCookies = cookie;
                }
                javaSpringSecurityCheck(key);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mView.loginFailure(Utils.getErrorMessage(t));
            }
        };
        mModel.updateCookies(callback);

    }

    /**
     * Unlike updateCookies, this posts to a URL built from the entry's own address and checks
     * isSuccessful before using the body as the key for loginOesHrpEnc.
     */
    private void updateCookiesEnc(final CloudHospitalEntity hospitalEntity) {
        //更新cookie
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    String key=response.body();
                    //解析cookie
                    String cookie = response.raw().header("Set-Cookie");
                    if (!TextUtils.isEmpty(cookie)) {
                        BaseApplication.sCookies = cookie;
                    }
                    loginOesHrpEnc(hospitalEntity,key);
                }else{
                    mView.loginFailure("接口服务器错误");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mView.loginFailure(Utils.getErrorMessage(t));
            }
        };
        String baseUrl = hospitalEntity.getIpAddress();
        String serverUrl;
        if (baseUrl.endsWith("/")) {
            serverUrl = baseUrl + Urls.URL_UPDATE_COOKIES;
        } else {
            serverUrl = baseUrl + "/" + Urls.URL_UPDATE_COOKIES;
        }
        mModel.updateCookies(serverUrl,callback);


    }

    /**
     * The login request carries the password DES-encrypted with the fetched key. The stored
     * LoginInfo and the saved preference still get the plain mPassword.
     */
    private void loginOesHrpEnc(final CloudHospitalEntity hospitalEntity,final String key) {
        mView.showLoading(false, "正在登录");
        String baseUrl = hospitalEntity.getIpAddress();
        String serverUrl;
        if (baseUrl.endsWith("/")) {
            serverUrl = baseUrl + Urls.URL_LOGIN_ENC;
        } else {
            serverUrl = baseUrl + "/" + Urls.URL_LOGIN_ENC;
        }
        DESUtil desUtil=new DESUtil();
        final String pwd=desUtil.strEnc(mPassword,key,null,null);

        Callback<NetBase2Entity<LoginInfo>> callback = new Callback<NetBase2Entity<LoginInfo>>() {
            @Override
            public void onResponse(Call<NetBase2Entity<LoginInfo>> call,
                                   Response<NetBase2Entity<LoginInfo>> response) {
                NetBase2Entity<LoginInfo> responseEntity = response.body();
                if (responseEntity != null) {
                    if (responseEntity.getStatus() == 0) {
                        Urls.setOesHrpHostBaseUrl(hospitalEntity.getIpAddress());
                        RetrofitManager.clearOesHrpRetrofit();
                        ServerConfig.buildInstance().setLoginType(hospitalEntity.getUserType());
                        LoginInfo loginInfo = responseEntity.getResult();
                        loginInfo.clearCenterDuty();
                        loginInfo.serverAliasName = hospitalEntity.getAccount();
                        loginInfo.loginType = hospitalEntity.getUserType();
                        loginInfo.hospitalName = Utils.getHospitalName(hospitalEntity.getName());
                        loginInfo.cloudUserId = hospitalEntity.getUserId();
                        if (TextUtils.isEmpty(loginInfo.idCode)) {
                            loginInfo.idCode = hospitalEntity.getIdCard();
                        }
                        loginInfo.realName = hospitalEntity.getRealName();
                        //保存CopyCode
                        if (loginInfo.platformType != 1) {
                            CompCopy.CopyBean copyBean = mPreferenceHelper.getCopyBean();
                            if (copyBean != null) {
                                loginInfo.copyCode = copyBean.getCopyCode();
                            }
                        }
                        loginInfo.password = mPassword;
                        loginInfo.loginUrl = serverUrl;
                        LoginInfoManager.getInstance().setLoginInfo(loginInfo);
                        BaseApplication.getAppContext().setLoginInfo(loginInfo);
                        mPreferenceHelper.savePassword(mPassword);
                        mPreferenceHelper.saveLoginUser(hospitalEntity.getUserName());
                        if (!StringUtils.isNullOrEmpty(loginInfo.compCode)) {
                            CompCopy saveComp = new CompCopy();
                            CompCopy.CopyBean saveCopy = new CompCopy.CopyBean();
                            saveCopy.setCopyCode(loginInfo.copyCode);
                            List<CompCopy.CopyBean> saveCopyList = new ArrayList<>();
                            saveCopyList.add(saveCopy);
                            saveComp.setCopys(saveCopyList);
                            saveComp.setCompCode(loginInfo.compCode);
                            mPreferenceHelper.saveCompCopy(saveComp);
                        }
                        parseUrlAndRestore(hospitalEntity.getIpAddress());

                        // Here platformType 1 goes straight to javaSpringSecurityCheck with the
                        // same key, without another cookie call.
                        if (loginInfo.platformType == 1) {
                            // javaSpring list login
                            if (isViewAttached()) {
                                javaSpringSecurityCheck(key);
                            }
                        } else {
                            if (isViewAttached()) {
                                mView.loginSuccess();
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            mView.loginFailureByMultiHospital(Utils.getHospitalName(hospitalEntity.getName()), responseEntity.getMessage());
                        }
                    }
                } else {
                    if (isViewAttached()) {
                        mView.loginFailure("接口服务器错误");
                    }
                }
            }

            @Override
            public void onFailure(Call<NetBase2Entity<LoginInfo>> call, Throwable t) {
                if (isViewAttached()) {
                    mView.loginFailure(Utils.getErrorMessage(t));
                }
            }
        };
        mModel.loginEnc(serverUrl, hospitalEntity.getUserName(), pwd, hospitalEntity.getUserType(), callback);



    }

    /**
     * Encrypts mPassword with the key and sends it with the account of the LoginInfo stored just
     * before in the success path. A body containing the marker text only shows a toast, and both
     * callbacks continue to setUserLoginInfo.
     */
    private void javaSpringSecurityCheck(String key) {
        DESUtil desObj = new DESUtil();
        String pw = desObj.strEnc(mPassword, key, null, null);
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if(response.body() != null) {
                    String result = response.body();
                    if (result.contains("全局异常")) {
                        ToastUtil.showToast(BaseApplication.getAppContext(), "信息获取失败");
                    }
                }
                setUserLoginInfo();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                mView.loginFailure("javaSpringCheck失败");
                setUserLoginInfo();
            }
        };
        mModel.javaSpringCheck(LoginInfoManager.getInstance().getLoginInfo().account, pw, callback);
    }

    /**
     * Sends compCode, copyCode and account from the stored LoginInfo. onResponse calls
     * loginSuccess without inspecting the response.
     */
    private void setUserLoginInfo() {
        LoginInfo loginInfo = LoginInfoManager.getInstance().getLoginInfo();
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mView.loginSuccess();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mView.loginFailure("setUserLoginInfo失败");
            }
        };
        mModel.setUserInfo(loginInfo.compCode,loginInfo.copyCode,loginInfo.account,callback);

    }

    private void parseUrlAndRestore(String url) {
        try {
            URL oesOrHrpUrl = new URL(url);
            SharedPreferences sharePreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());

            // Any protocol other than exactly "http" is stored as "1".
            if ("http".equals(oesOrHrpUrl.getProtocol())) {
                sharePreferences.edit().putString("schema_type", "0").apply();
            } else {
                sharePreferences.edit().putString("schema_type", "1").apply();
            }
            String root = oesOrHrpUrl.getPath();
            // The path "/" or an empty path gives an empty root; "/a/b" gives "a/b".
            if (root != null && root.length() > 1) {
                root = root.substring(1);
            } else {
                root = "";
            }
            sharePreferences.edit().putString("pref_server_root", root).apply();

            // URL.getPort() returns -1 when the URL names no port, which is stored as an empty
            // string.
            if (-1 == oesOrHrpUrl.getPort()) {
                sharePreferences.edit().putString("pref_server_port", "").apply();
            } else {
                sharePreferences.edit().putString("pref_server_port", oesOrHrpUrl.getPort() + "").apply();
            }
            sharePreferences.edit().putString("pref_server_ip", oesOrHrpUrl.getHost()).apply();
            // Runs only after all four keys are written, so the reload sees the new server.
            ServerConfig.buildInstance().obtain(BaseApplication.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void vhDataApiOperation(LoginInfo loginInfo) {

        Map<String, Object> map = new HashMap<>();
        map.put("server_userId", loginInfo.userId);
        map.put("platformType", loginInfo.platformType);
        map.put("empId", loginInfo.empId);
        map.put("compCode", loginInfo.compCode);
        map.put("deptId", loginInfo.deptId);
        map.put("deptName", loginInfo.deptName);
        map.put("account", loginInfo.account);
        map.put("accountName", loginInfo.accountName);
        if (loginInfo.mobilePhone == null) {
            loginInfo.mobilePhone = "";
        }
        map.put("mobilePhone", loginInfo.mobilePhone);
        map.put("copyCode", loginInfo.copyCode);


    }
}
