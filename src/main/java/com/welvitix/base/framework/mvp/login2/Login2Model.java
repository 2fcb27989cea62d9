/*
 * Wraps the login-related calls of IUserService. Each method builds a fresh service from one of
 * the RetrofitManager instances, enqueues the call and returns at once, so results arrive only
 * through the caller's Callback. The class holds no fields, and no call depends on an earlier one.
 */
package com.welvitix.base.framework.mvp.login2;

import android.net.Uri;
import android.util.Base64;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.network.IUserService;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.entity.NetBase2Entity;
import com.welvitix.base.framework.network.entity.NetHospitalsListEntity;

import retrofit2.Callback;

public class Login2Model {
    void login(String cloudUrl, String name, String password, String type,
               String client, Callback<NetBase2Entity<LoginInfo>> callback) {
        IUserService jCloudService = RetrofitManager.getCloudServerRetrofit()
                .create(IUserService.class);

        // All seven values are passed straight through to the service's login call, which is
        // issued through the cloud-server Retrofit.
        jCloudService.login(cloudUrl, name, password, type, client).enqueue(callback);
    }

    /**
     * 账号、密码（URL 编码）和登录类型拼成一个参数，Base64 编码后提交
     */
    void loginEnc(String url, String username, String password, String loginType,
                  Callback<NetBase2Entity<LoginInfo>> callback) {
        IUserService jCloudService = RetrofitManager.getCloudServerRetrofit()
                .create(IUserService.class);
        // Only the account and password are URL-encoded, and loginType goes in raw. Example: user
        // "a b", password "p&1" and type "2" give "ju=a%20b&jp=p%261&loginType=2", so an "&" in
        // the password cannot split the fields.
        String key = "ju=" + Uri.encode(username) + "&jp=" + Uri.encode(password) + "&loginType=" + loginType;
        // getBytes uses the platform default charset. Base64.DEFAULT wraps output lines at 76
        // characters and appends a trailing newline.
        String base64 = Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
        jCloudService.loginEnc(url, base64).enqueue(callback);
    }

    void cloudAuthorizedInfo(String userCode, Callback<NetHospitalsListEntity> callback) {
        IUserService jCloudService = RetrofitManager.getCloudServerRetrofit()
                .create(IUserService.class);
        // The hospital list for the given user code is fetched through the cloud-server Retrofit
        // and parsed as NetHospitalsListEntity.
        jCloudService.cloudAuthorizedInfo(userCode).enqueue(callback);
    }

    void updateCookies(Callback<String> callback) {
        IUserService appGetStringService = RetrofitManager.getAppGetStringRetrofit()
                .create(IUserService.class);
        appGetStringService.updateCookies().enqueue(callback);
    }

    void updateCookies(String url, Callback<String> callback) {
        // The no-argument form uses the app string Retrofit, while this overload goes through the
        // cloud string Retrofit and targets the given URL.
        IUserService appGetStringService = RetrofitManager.getCloudGetStringRetrofit()
                .create(IUserService.class);
        appGetStringService.updateCookies(url).enqueue(callback);
    }

    /**
     * java spring验证用
     */
    void javaSpringCheck(String ju, String jp, Callback<String> callback) {
        IUserService iUserService = RetrofitManager.getAppGetStringRetrofit()
                .create(IUserService.class);
        iUserService.javaSpringCheck(ju, jp).enqueue(callback);
    }

    public void setUserInfo(String compCode, String copyCode, String account, Callback<String> callback) {
        IUserService iUserService = RetrofitManager.getAppGetStringRetrofit()
                .create(IUserService.class);
        iUserService.setUserInfo(compCode, copyCode, account).enqueue(callback);
    }
}
