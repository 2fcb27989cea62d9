/*
 * Sends one request asynchronously. execute builds it from the shared common headers, the
 * per-request headers and the params, then enqueues it with the task as the OkHttp callback. Each
 * outcome becomes a code, a message and a result parsed into the type found for the callback's
 * class, and deliver posts it to the main thread.
 */
package com.welvitix.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.welvitix.http.callback.HttpRequestCallback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One form request: GET with the params in the query, any other method with them as a url-encoded
 * form. The callback runs on the main thread: onPreExecute, then onSuccess or onFailure (codes as
 * FilesUploadTask gives them), then onFinish.
 */
class OkHttpTask<T> implements Callback {

    private final Method method;
    private final String url;
    private final RequestParam params;
    private final OkHttpClient client;
    private final HttpRequestCallback<T> callback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    OkHttpTask(Method method, String url, RequestParam params, OkHttpClient client, HttpRequestCallback<T> callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.client = client;
        this.callback = callback;
    }

    void execute() {
        if (callback != null) {
            callback.onPreExecute();
        }
        try {
            // buildRequest can throw, for example HttpUrl.get on a malformed url, so its errors
            // are delivered as code 1005.
            client.newCall(buildRequest()).enqueue(this);
        } catch (Exception e) {
            deliver(1005, e.getMessage(), e, null);
        }
    }

    private Request buildRequest() {
        // Per-request headers are appended after the common ones, so a name set in both is sent
        // twice rather than replaced.
        Headers.Builder headers = OkHttpClientHelper.getInstance().getCommonHeaders().newBuilder();
        if (params != null && params.headers != null) {
            headers.addAll(params.headers.build());
        }
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if (method == Method.GET) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Part part : params.getParams()) {
                    urlBuilder.addQueryParameter(part.getKey(), part.getValue());
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        // Only text fields go into the form: files in params are not sent by this task, and fields
        // with a null value are dropped.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Part part : params.getParams()) {
                if (part.getValue() != null) {
                    form.add(part.getKey(), part.getValue());
                }
            }
        }
        // The enum constant's name becomes the HTTP verb.
        return builder.url(url).method(method.name(), form.build()).build();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A timeout maps to 1007 and an unreachable host, detected only from the message text,
        // maps to 1008; anything else maps to 1005.
        if (e instanceof SocketTimeoutException) {
            deliver(1007, "请求/响应超时", e, null);
        } else if (e.getMessage() != null && e.getMessage().contains("EHOSTUNREACH")) {
            deliver(1008, "连接服务器失败", e, null);
        } else {
            deliver(1005, e.getMessage(), e, null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The body is read in full even for a failing status, where it is then discarded. A
            // parse error such as malformed JSON lands in the catch as 1005.
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                deliver(response.code(), response.message(), null, null);
                return;
            }
            deliver(response.code(), response.message(), null, parse(body));
        } catch (Exception e) {
            deliver(1005, e.getMessage(), e, null);
        } finally {
            response.close();
        }
    }

    @SuppressWarnings("unchecked")
    private T parse(String body) {
        if (callback == null) {
            return null;
        }
        // If the callback's type is String or Object, the raw body text is handed over; any other
        // type is parsed by fastjson.
        Type type = ClassTypeReflect.getModelByClass(callback.getClass());
        if (type == String.class || type == Object.class) {
            return (T) body;
        }
        return JSON.parseObject(body, type);
    }

    private void deliver(int code, String message, Exception e, T result) {
        if (callback == null) {
            return;
        }
        // For example, a 304 with no exception falls outside 200..299 and so reaches onFailure.
        final boolean success = e == null && code >= 200 && code < 300;
        mHandler.post(() -> {
            if (success) {
                callback.onSuccess(result);
            } else {
                // Failures are logged with the url and code only in debug builds.
                if (BuildConfig.DEBUG) {
                    Logger.e("url=" + url + ", code=" + code, e);
                }
                callback.onFailure(code, message, e);
            }
            callback.onFinish();
        });
    }
}
