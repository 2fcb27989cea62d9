/*
 * Issues the login, alias-binding, cookie and user-info requests, each one creating an
 * IUserService from a RetrofitManager instance and enqueuing the call asynchronously. No state is
 * kept between calls; results reach the caller only through the Callback passed in. Which Retrofit
 * instance serves a call depends on the method, so overloads with the same name can use different
 * instances.
 */
package com.welvitix.base.framework.mvp.auth;

import android.net.Uri;
import android.util.Base64;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.network.IUserService;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.entity.NetBase2Entity;
import com.welvitix.base.framework.network.entity.NetBindAliasEntity;

import retrofit2.Callback;

public class AuthModel {
    void login(String urlBase, String ju, String jp, int loginType, Callback<NetBase2Entity<LoginInfo>> callback) {
        IUserService service = RetrofitManager.getCloudServerRetrofit().create(IUserService.class);
        // loginType is sent as its decimal string, and the final argument is passed as null.
        service.login(urlBase, ju, jp, String.valueOf(loginType), null)
                .enqueue(callback);
    }

    void loginEnc(String urlBase, String ju, String jp, int loginType, Callback<NetBase2Entity<LoginInfo>> callback) {
        IUserService service = RetrofitManager.getCloudServerRetrofit().create(IUserService.class);
        // Example: ju "a", jp "b", loginType 1 gives "ju=a&jp=b&loginType=1". Values go in
        // URL-encoded, and Base64.DEFAULT wraps long output and ends it with a newline.
        String param = "ju=" + Uri.encode(ju) + "&jp=" + Uri.encode(jp) + "&loginType=" + loginType;
        // getBytes() uses the platform default charset before Base64, and this encoded text is the
        // only payload sent besides urlBase.
        String enc = Base64.encodeToString(param.getBytes(), Base64.DEFAULT);

        service.loginEnc(urlBase, enc)
                .enqueue(callback);
    }

    void bindingAliasName(String name, String hospitalId, String cloudAccount, int type,
            Callback<NetBindAliasEntity> callback) {
        IUserService service = RetrofitManager.getCloudServerRetrofit().create(IUserService.class);
        // The order changes here: hospitalId goes first and name second, unlike this method's own
        // parameter order.
        service.bindingAliasName(hospitalId,
                name,
                cloudAccount,
                type)
                .enqueue(callback);
    }

    void updateCookies(Callback<String> callback) {
        // The no-argument overload uses the app string instance, while the urlBase overload below
        // uses the cloud string instance.
        IUserService service = RetrofitManager.getAppGetStringRetrofit().create(IUserService.class);
        service.updateCookies().enqueue(callback);
    }

    void updateCookies(String urlBase, Callback<String> callback) {
        IUserService service = RetrofitManager.getCloudGetStringRetrofit().create(IUserService.class);
        service.updateCookies(urlBase).enqueue(callback);
    }

    void javaSpringCheck(String ju, String jp, Callback<String> callback) {
        IUserService service = RetrofitManager.getAppGetStringRetrofit().create(IUserService.class);
        service.javaSpringCheck(ju, jp).enqueue(callback);
    }

    void setUserInfo(String compCode, String copyBookCode, String ju, Callback<String> callback) {
        IUserService service = RetrofitManager.getAppGetStringRetrofit().create(IUserService.class);
        service.setUserInfo(compCode,
                copyBookCode,
                ju).enqueue(callback);
    }
}
