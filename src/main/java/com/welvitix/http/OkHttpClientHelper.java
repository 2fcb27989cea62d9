/*
 * A process-wide singleton that holds one OkHttpClient configured from OkHttpClientConfig, with
 * GET, POST, download and upload entry points. Each entry point creates a task object with the
 * shared client and executes it. init must run first: it stores the config and prepares the
 * builder with timeouts, interceptors and certificates. getNewClient builds the client from that
 * builder on first use and caches it. The header methods delegate to the stored config.
 */
package com.welvitix.http;

import android.util.Log;

import com.welvitix.http.callback.FileDownloadCallback;
import com.welvitix.http.callback.FileUploadCallback;
import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.http.https.HttpsCerManager;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpClientHelper {

    public static final String TAG = OkHttpClientHelper.class.getSimpleName();

    private static OkHttpClientHelper helper = null;

    private OkHttpClient mClient;
    /**
     * Set by init and built into mClient only once.
     */
    OkHttpClient.Builder mClientBuilder = null;

    OkHttpClientConfig mConfig = null;

    public static OkHttpClientHelper getInstance() {

        // Double-checked locking creates the single instance on the first call.
        if (helper == null) {
            synchronized (OkHttpClientHelper.class) {
                if (helper == null) {
                    helper = new OkHttpClientHelper();
                }
            }
        }
        return helper;
    }

    /**
     * Calling init again replaces the config and builder, but a client that is already cached is
     * not rebuilt, so the new timeouts and interceptors do not reach it.
     */
    public void init(OkHttpClientConfig config) {
        this.mConfig = config;

        long timeout = config.getTimeout();
        // The timeout value is in seconds and applies to write, read and connect alike; for
        // example, 30 gives 30 s for each.
        TimeUnit timeUnit = TimeUnit.SECONDS;
        mClientBuilder = new OkHttpClient.Builder();
        mClientBuilder.writeTimeout(timeout, timeUnit);
        mClientBuilder.readTimeout(timeout, timeUnit);
        mClientBuilder.connectTimeout(timeout, timeUnit);

        // OkHttp retries silently when a connection attempt fails.
        mClientBuilder.retryOnConnectionFailure(true);

        //添加应用拦截器
        List<Interceptor> interceptors = config.getInterceptors();
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                mClientBuilder.addInterceptor(interceptor);
            }
        }
        //添加网络拦截器
        List<Interceptor> networkInterceptors = config.getNetworkInterceptors();
        if (networkInterceptors != null && networkInterceptors.size() > 0) {
            for (Interceptor interceptor : networkInterceptors) {
                mClientBuilder.addNetworkInterceptor(interceptor);
            }
        }
        //添加证书
        List<InputStream> certificateList = config.getCertificateList();
        if (certificateList != null && certificateList.size() > 0) {
            // HttpsCerManager receives the builder itself, so this has to happen before the first
            // build.
            HttpsCerManager httpsCerManager = new HttpsCerManager(mClientBuilder);
            httpsCerManager.setCertificates(certificateList);
        }
    }

    //通用头部
    public Headers getCommonHeaders() {
        // Requires init; until then mConfig is null.
        return mConfig.getCommonHeaders();
    }

    public void addHeader(String key, String value) {
        mConfig.addHeader(key, value);
    }

    public final OkHttpClient getNewClient() {
        // Built lazily on the first request, after which every caller shares the same instance.
        if (this.mClient == null) {
            this.mClient = this.buildClient();
        }

        return this.mClient;
    }

    /**
     * Subclasses may override this to supply a differently built client.
     */
    protected OkHttpClient buildClient() {
        return this.mClientBuilder.build();
    }

    public void get(String url) {
        // With a null callback, the result is not delivered to the caller.
        this.get(url, null, null);
    }

    public void get(String url, RequestParam params) {
        this.get(url, params, null);

    }

    public <T> void get(String url, RequestParam params, HttpRequestCallback<T> callback) {
        this.execute(Method.GET, url, params, callback);
    }

    public void post(String url) {
        this.post(url, null, null);
    }

    public void post(String url, RequestParam params) {
        this.post(url, params, null);
    }

    public <T> void post(String url, RequestParam params, HttpRequestCallback<T> callback) {
        if (BuildConfig.DEBUG) {
            // In debug builds the params are logged at error level under the tag "request".
            Log.e("request", String.valueOf(params));
        }
        this.execute(Method.POST, url, params, callback);
    }

    private <T> void execute(Method method, String url, RequestParam params, HttpRequestCallback<T> callback) {

        // Each request gets a new task object, while all of them share one client.
        new OkHttpTask(method, url, params, this.getNewClient(), callback).execute();
    }

    public void download(String url, RequestParam params, File target, FileDownloadCallback callback) {
        FileDownloadTask task = new FileDownloadTask(url, target, params, getNewClient(), callback);
        task.execute();
    }

    /**
     * 上传 单个文件+其它N个参数
     *
     * @param url
     * @param name
     * @param file
     * @param params
     * @param callback
     */

    @Deprecated
    public void upload(String url, String name, File file, RequestParam params, FileUploadCallback callback) {
        // The single-file upload path, kept alongside uploads, which handles many files.
        new FileUploadTask(url, name, file, params, this.getNewClient(), callback).execute();
    }

    /**
     * 上传  多个文件+其他参数
     *
     * @param url
     * @param params
     * @param callback
     */
    public void uploads(String url, RequestParam params, FileUploadCallback callback) {
        FilesUploadTask task = new FilesUploadTask(url, params, this.getNewClient(), callback);
        task.execute();
    }
}
