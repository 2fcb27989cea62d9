/*
 * Adds the stored cookie, an Accept-Encoding value and a fixed MobileAccessCode header to each
 * outgoing OkHttp request. It then copies a session cookie from the response into the shared
 * BaseApplication.sCookies field, so later requests carry it.
 */
package com.welvitix.base.framework.network.interceptor;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.BuildConfig;
import com.welvitix.http.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // 手动携带cookie进行管理
        builder.addHeader("Cookie", BaseApplication.sCookies)
                .addHeader("Accept-Encoding", BuildConfig.DEBUG ? "application/json;charset=UTF-8" : "")
                .addHeader("MobileAccessCode", "ViewHighPlatForm");
        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);

        // 存储cookies
        final String cookieInfo = response.header("Set-Cookie");
        // OkHttp's header() returns only the last Set-Cookie value, and it replaces the stored
        // cookie only when that value holds a JSESSIONID, so other cookies leave the session
        // cookie in place.
        if (cookieInfo != null && cookieInfo.contains("JSESSIONID")) {
            Logger.i("header  Set-Cookie获取");
            BaseApplication.sCookies=cookieInfo;
        }
        return response;
    }


}
