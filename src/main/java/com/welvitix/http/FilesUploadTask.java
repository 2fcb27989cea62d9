/*
 * Uploads any number of files plus text fields, with optional headers, and reports the result to a
 * FileUploadCallback on the main thread. When files are present it sends a multipart form, each
 * file wrapped in ProgressRequestBody. When only fields are present it sends a URL-encoded form.
 * execute builds the headers and calls onPreExecute, and run enqueues the call. The OkHttp
 * callbacks classify the outcome into a ResponseResult, which a main-looper Handler hands to
 * handleInMainThread. Transport errors are split into timeout 1007, unreachable host 1008 and
 * other 1005.
 */
package com.welvitix.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welvitix.http.callback.FileUploadCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通用文件+文本 参数 上传
 *
 */
public class FilesUploadTask implements Callback {

    private String url;
    private String name;
    private RequestParam params;
    /**
     * Built in execute from params.headers; when it stays null, an empty header set is sent.
     */
    private Headers headers;

    private OkHttpClient mClient;
    private FileUploadCallback callback;


    public FilesUploadTask(String url, RequestParam params, OkHttpClient client, FileUploadCallback callback) {
        this.url = url;
        this.params = params;
        this.mClient = client;
        this.callback = callback;
    }

    public void execute() {

        // params is dereferenced here before any null check, and the headers are fixed at this
        // point, so later changes to params.headers are not sent.
        if(params.headers != null){
            headers = params.headers.build();
        }

        if (callback != null) {
            callback.onPreExecute();
        }
        try {
            run();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(1005, e.getMessage(), e);
            }
        }
    }

    private void run() {

        RequestBody body = null;

        // With files the body is multipart, with only fields it is a plain form, and with neither
        // body stays null.
        if (params != null && params.getFilesSize() > 0) {

            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            for (Part filePart : params.getFiles()) {

                String key = filePart.getKey();//Form field name

                FileWrapper fileWrapper = filePart.getFileWrapper();
                String filename = fileWrapper.fileName;//Local file name
                try {
                    // The Content-Disposition filename is URL-encoded as UTF-8; for example, "my
                    // photo.jpg" becomes "my+photo.jpg". If encoding fails, the raw name is kept.
                    filename = URLEncoder.encode(fileWrapper.fileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The progress body gets the unencoded name, so progress callbacks show the local
                // file name.
                ProgressRequestBody prb = new ProgressRequestBody(
                        RequestBody.create(fileWrapper.mediaType, fileWrapper.file), fileWrapper.fileName, callback);

                bodyBuilder.addFormDataPart(key, filename, prb);
            }
            //其它参数
            if (params.getParamsSize() > 0) {
                for (Part part : params.getParams()) {
                    bodyBuilder.addFormDataPart(part.getKey(), part.getValue());
                }
            }
            body = bodyBuilder.build();
        } else if (params != null && params.getParamsSize() > 0) {
            // Without files, the fields are sent as application/x-www-form-urlencoded.
            FormBody.Builder builder = new FormBody.Builder();
            for (Part part : params.getParams()) {
                builder.add(part.getKey(),part.getValue());
            }
            body = builder.build();
        }

        // Headers.of() with no arguments is an empty header set.
        Request request = new Request.Builder().url(url).headers(headers == null ? Headers.of() : headers).post(body).build();
        mClient.newCall(request).enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("Http", "onFailure: ", e);
        handleResponse(null, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        handleResponse(response, null);
    }

    Handler mHandler = new Handler(Looper.getMainLooper());

    private void handleResponse(Response response, Exception e) {
        final ResponseResult result = new ResponseResult();
        result.success = false;
        if (response != null) {
            result.success = response.isSuccessful();
            result.code = response.code();
            result.message = response.message();
            try {
                // The body is read fully here, off the main thread. A read failure is reported as
                // failure 1005.
                result.result = response.body().string();
            } catch (IOException e1) {
                Logger.e(e1);
                result.result = "";
                result.code = 1005;
                result.message = e1.getMessage();
                result.exception = e1;
            }
        } else if (e != null) {

            // The timeout check comes first. A SocketTimeoutException gives 1007, a message
            // containing "EHOSTUNREACH" gives 1008, and anything else gives 1005 with the
            // exception's own message.
            if (e instanceof SocketTimeoutException) {
                result.code = 1007;
                result.message = "请求/响应超时";
            } else if (e.getMessage() != null && e.getMessage().contains("EHOSTUNREACH")) {
                result.code = 1008;
                result.message = "连接服务器失败";
            } else {
                result.code = 1005;
                result.message = e.getMessage();
            }

            result.exception = e;

        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleInMainThread(result);
            }
        });
    }

    private void handleInMainThread(ResponseResult result) {
        int code = result.code;
        // An exception takes precedence, then success. An HTTP 500 with a readable body gives
        // onFailure(500, message, null).
        if (result.exception != null) {
            if (BuildConfig.DEBUG) {
                Logger.e("url=" + url + ", code=" + code, result.exception);
            }
            if (callback != null) {
                callback.onFailure(code, result.message, result.exception);
            }
        } else if (result.success) {
            if (callback != null) {
                callback.onSuccess(result.result);
            }
        } else {

            if (BuildConfig.DEBUG) {
                Logger.e("url=" + url + ", code=" + code + ", failure!");
            }
            if (callback != null) {
                callback.onFailure(code, result.message, null);
            }
        }

        //finish
        if (callback != null) {
            // Called last, after the success or failure callback.
            callback.onFinish();
        }
    }

}
