/*
 * Posts one file plus optional text fields as a multipart form and reports the outcome to a
 * FileUploadCallback on the main thread. execute calls onPreExecute, then run builds the body,
 * wraps the file in ProgressRequestBody and enqueues the call with this object as the OkHttp
 * callback. onFailure and onResponse run on an OkHttp thread. They turn the outcome into a
 * ResponseResult and post it to a main-looper Handler, where handleInMainThread calls either
 * onFailure or onSuccess and then onFinish.
 */
package com.welvitix.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welvitix.http.callback.FileUploadCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通用文件+文本 参数 上传
 *
 */
@Deprecated
public class FileUploadTask implements Callback {

    private String url;
    private String name;
    /**
     * May be null or point to a missing file; in that case only the text fields are sent.
     */
    private File uploadFile;
    private RequestParam params;

    private OkHttpClient mClient;
    private FileUploadCallback callback;


    public FileUploadTask(String url, String name, File uploads, RequestParam params, OkHttpClient client, FileUploadCallback callback) {
        this.url = url;
        this.name = name;
        this.uploadFile = uploads;
        this.params = params;
        this.mClient = client;
        this.callback = callback;
    }

    public void execute() {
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

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (uploadFile != null && uploadFile.exists()) {
            //文件数据
            ProgressRequestBody prb = new ProgressRequestBody(RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile), uploadFile.getName(), callback);
            // The form field name comes from name, and the filename comes from the file itself.
            bodyBuilder.addFormDataPart(name, uploadFile.getName(), prb);
        }
        //添加可能和文件一起提交到服务器的其他字段数据
        if (params != null && params.getParamsSize() > 0) {
            for (Part fd : params.getParams()) {
                bodyBuilder.addFormDataPart(fd.getKey(), fd.getValue());
            }
        }

        Request request = new Request.Builder().url(url).post(bodyBuilder.build()).build();
        // enqueue returns at once, and the result arrives later through onFailure or onResponse.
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

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread OkHttp delivers
     * on.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    private void handleResponse(Response response, Exception e) {
        final ResponseResult result = new ResponseResult();
        // Stays false when there is no response, that is, on a transport failure.
        result.success = false;
        if (response != null) {
            result.success = response.isSuccessful();
            result.code = response.code();
            result.message = response.message();
            try {
                // string() reads the whole answer and closes it. A read failure is failure 1005.
                result.result = response.body().string();
            } catch (IOException e1) {
                Logger.e(e1);
                result.result = "";
                result.code = 1005;
                result.message = e1.getMessage();
                result.exception = e1;
            }
        } else if (e != null) {
            // Every transport failure maps to 1005 here, with no separate timeout or unreachable
            // codes.
            result.code = 1005;
            result.exception = e;
            result.message = e.getMessage();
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
        // The exception is checked first, so a body read failure counts as a failure even with a
        // 2xx status. An HTTP 404 with a readable body has no exception and success false, which
        // gives onFailure(404, message, null).
        if (result.exception != null) {
            if (BuildConfig.DEBUG) {
                Logger.e("url=" + url + ", code=" + code, result.exception);
            }
            if (callback != null) {
                callback.onFailure(code, result.message, result.exception);
            }
        } else if (!result.success) {
            if (BuildConfig.DEBUG) {
                Logger.e("url=" + url + ", code=" + code + ", failure!");
            }
            if (callback != null) {
                callback.onFailure(code, result.message, null);
            }
        } else if (callback != null) {
            callback.onSuccess(result.result);
        }
        //finish
        if (callback != null) {
            callback.onFinish();
        }
    }

}
