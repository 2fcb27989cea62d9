/*
 * Downloads a URL to a local file asynchronously. execute builds the GET and enqueues it with the
 * task itself as the OkHttp callback, and onResponse streams the body into the target file.
 * onPreExecute runs on the caller's thread, while progress and the final callbacks are posted to
 * the main thread.
 */
package com.welvitix.http;

import android.os.Handler;
import android.os.Looper;

import com.welvitix.http.callback.FileDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET of url (params in the query) written to target, with progress; the callback runs on the
 * main thread.
 */
public class FileDownloadTask implements Callback {

    private final String url;
    private final File target;
    private final RequestParam params;
    private final OkHttpClient client;
    private final FileDownloadCallback callback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FileDownloadTask(String url, File target, RequestParam params, OkHttpClient client, FileDownloadCallback callback) {
        this.url = url;
        this.target = target;
        this.params = params;
        this.client = client;
        this.callback = callback;
    }

    public void execute() {
        if (callback != null) {
            callback.onPreExecute();
        }
        // A malformed url makes HttpUrl.get throw here to the caller, after onPreExecute has
        // already run.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Part part : params.getParams()) {
                // A null value adds the name alone, with no '=' in the query.
                urlBuilder.addQueryParameter(part.getKey(), part.getValue());
            }
        }
        client.newCall(new Request.Builder().url(urlBuilder.build()).build()).enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Every transport failure maps to code 1005 with the exception attached.
        finish(1005, e.getMessage(), e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            finish(response.code(), response.message(), null);
            response.close();
            return;
        }
        // contentLength is -1 when the server sends no length, and then the done flag passed to
        // onProgress never becomes true.
        long total = response.body().contentLength();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // A final copy is needed for the lambda, and each read call queues one progress
                // message.
                final long now = written;
                if (callback != null) {
                    mHandler.post(() -> callback.onProgress(target.getName(), now, total, now == total));
                }
            }
            // The code is 2xx on this path, so finish chooses onSuccess.
            finish(response.code(), null, null);
        } catch (IOException e) {
            finish(1005, e.getMessage(), e);
        }
    }

    private void finish(int code, String message, Exception e) {
        if (callback == null) {
            return;
        }
        mHandler.post(() -> {
            // An exception or a code outside 200..299 goes to onFailure, and onFinish follows
            // either branch.
            if (e == null && code >= 200 && code < 300) {
                callback.onSuccess(target);
            } else {
                callback.onFailure(code, message, e);
            }
            callback.onFinish();
        });
    }
}
