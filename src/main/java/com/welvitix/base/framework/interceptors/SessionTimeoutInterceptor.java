/*
 * Intercepts OkHttp calls and, when a response comes back with HTTP 403, refreshes the session
 * through GeneralWebApi.asyncCookie and then sends the request once more. The calling thread waits
 * on a latch that the cookie call's onComplete releases. The retry is rebuilt from the original
 * URL, method and body with the shared common headers. Any response other than 403 is returned
 * unchanged.
 */
package com.welvitix.base.framework.interceptors;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.web.GeneralWebApi;
import com.welvitix.http.OkHttpClientHelper;
import com.welvitix.http.ResponseResult;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SessionTimeoutInterceptor implements Interceptor {

    private static final String TAG = SessionTimeoutInterceptor.class.getSimpleName();
    BaseApplication app = BaseApplication.getAppContext();
    GeneralWebApi api = new GeneralWebApi();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 设置请求信息
        Request request = chain.request();
        HttpUrl url= request.url();
        // The body is read before proceeding so the retry can send the same RequestBody again.
        final RequestBody body = request.body();
        String method= request.method();

        //获取服务器信息
        Response response = chain.proceed(request);
        ResponseResult resp = new ResponseResult();
        resp.success = false;
        if(response != null) {
            resp.success = response.isSuccessful();
            resp.code = response.code();
            resp.message = response.message();
            if (resp.code == 403) {
                // The calling network thread blocks on its own latch until onComplete counts it
                // down, whatever its success flag.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                asyncCookie(countDownLatch);

                try {
                    // await has no timeout, so this thread waits until onComplete runs; an
                    // interrupt is only logged and the retry still goes ahead.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Only the URL and the helper's common headers are carried over; headers set on
                // the original request are not copied.
                Request.Builder requestBuild = new Request.Builder()
                        .url(url)
                        .headers(OkHttpClientHelper.getInstance().getCommonHeaders());
                // POST, PUT, PATCH and DELETE carry the body again; any other method is rebuilt
                // as the builder's default GET.
                if ("POST".equals(method)) {
                    requestBuild.post(body);
                } else if ("PUT".equals(method)) {
                    requestBuild.put(body);
                } else if ("PATCH".equals(method)) {
                    requestBuild.patch(body);
                } else if ("DELETE".equals(method)) {
                    requestBuild.delete(body);
                }

                // The 403 response is closed before the second proceed so its body and connection
                // are released; the retry's response is returned as is, so a second 403 does not
                // trigger another refresh.
                response.close();
                return chain.proceed(requestBuild.build());
            }
        }

        return response;
    }


    /**
     * Of the three listener callbacks, only onComplete touches the latch.
     */
    private void asyncCookie(final CountDownLatch countDownLatch){

        api.asyncCookie(new GeneralWebApi.OnAsyncCookieListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(boolean success) {
                countDownLatch.countDown();
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
