/*
 * Caches Retrofit instances for two hosts: the cloud base URL, which Urls reads once, and the
 * oes/hrp host, which Urls resolves when an instance is built. Each host has a plain instance and
 * one with the RxJava2 call adapter. Each is created lazily with double-checked locking on the
 * class, and volatile fields make a fully built instance visible to other threads.
 * clearOesHrpRetrofit drops all four so the next getter rebuilds them, because the base URL is
 * fixed when an instance is built. The string-converter and mock instances are built fresh on
 * every call and never cached.
 */
package com.welvitix.base.framework.network;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.http.OkHttpClientHelper;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

public class RetrofitManager {
    // 云平台地址retrofit
    private static volatile Retrofit sCloudServerRetrofit;
    /**
     * Cloud base URL plus the RxJava2 call adapter, for services whose methods return Observable.
     */
    private static volatile Retrofit sRxCloudServerRetrofit;
    // oes hrp地址使用的retrofit
    private static volatile Retrofit sOesOrHrpRetrofit;
    /**
     * oes/hrp host plus the RxJava2 call adapter.
     */
    private static volatile Retrofit sRxOesOrHrpRetrofit;

    private RetrofitManager() {
    }

    public static Retrofit getCloudServerRetrofit() {
        // The outer check skips locking once the instance is built. The inner check, under the
        // lock, stops two threads that both saw null from building two instances.
        if (sCloudServerRetrofit == null) {
            synchronized (RetrofitManager.class) {
                if (sCloudServerRetrofit == null) {
                    // No call adapter is added, so services built from this instance can return
                    // Call but not Observable. Each instance gets its own client from
                    // getNewClient().
                    sCloudServerRetrofit = new Retrofit.Builder()
                            .baseUrl(Urls.URL_CLOUD_SERVER_BASE)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(OkHttpClientHelper.getInstance().getNewClient())
                            .build();
                }
            }
        }
        return sCloudServerRetrofit;
    }

    public static Retrofit getRxCloudServerRetrofit() {
        if (sRxCloudServerRetrofit == null) {
            synchronized (RetrofitManager.class) {
                if (sRxCloudServerRetrofit == null) {
                    sRxCloudServerRetrofit = new Retrofit.Builder()
                            .baseUrl(Urls.URL_CLOUD_SERVER_BASE)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(OkHttpClientHelper.getInstance().getNewClient())
                            .build();
                }
            }
        }
        return sRxCloudServerRetrofit;
    }

    /**
     * Clears all four cached instances, the cloud ones too. After setOesHrpHostBaseUrl, call this
     * so the next getter picks up the new host. Instances already handed out keep their old base
     * URL.
     */
    public static void clearOesHrpRetrofit() {
        sOesOrHrpRetrofit = null;
        sRxOesOrHrpRetrofit = null;
        sCloudServerRetrofit = null;
        sRxCloudServerRetrofit = null;
    }

    public static Retrofit getOesOrHrpRetrofit() {
        if (sOesOrHrpRetrofit == null) {
            synchronized (RetrofitManager.class) {
                if (sOesOrHrpRetrofit == null) {
                    // The base URL is read from Urls at build time. If it is "",
                    // Retrofit.Builder.baseUrl throws IllegalArgumentException and the field stays
                    // null, so a later call retries.
                    sOesOrHrpRetrofit = new Retrofit.Builder()
                            .baseUrl(Urls.getOesHrpHostBaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(OkHttpClientHelper.getInstance().getNewClient())
                            .build();
                }
            }
        }
        return sOesOrHrpRetrofit;
    }

    public static Retrofit getRxOesOrHrpRetrofit() {
        if (sRxOesOrHrpRetrofit == null) {
            synchronized (RetrofitManager.class) {
                if (sRxOesOrHrpRetrofit == null) {
                    sRxOesOrHrpRetrofit = new Retrofit.Builder()
                            .baseUrl(Urls.getOesHrpHostBaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(OkHttpClientHelper.getInstance().getNewClient())
                            .build();
                }
            }
        }
        return sRxOesOrHrpRetrofit;
    }

    public static MockRetrofit getMockRxRetrofit() {
        // A LAN environment mocks against the oes/hrp host; otherwise it uses the cloud base URL.
        // Both go through the Rx builder, so mocked services may return Observable.
        if (BaseApplication.isLanEnv()) {
            return getMockRxJavaRetrofit(Urls.getOesHrpHostBaseUrl());
        } else {
            return getMockRxJavaRetrofit(Urls.URL_CLOUD_SERVER_BASE);
        }
    }

    public static Retrofit getAppGetStringRetrofit() {
        // A new instance is built on every call, with only the scalars converter, so a String
        // response body is read as plain text.
        return new Retrofit.Builder()
                .baseUrl(Urls.getOesHrpHostBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(OkHttpClientHelper.getInstance().getNewClient())
                .build();
    }

    public static Retrofit getCloudGetStringRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(Urls.URL_CLOUD_SERVER_BASE)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(OkHttpClientHelper.getInstance().getNewClient())
                .build();
    }

    /**
     * Wraps a Retrofit that has no converter or call adapter in MockRetrofit.
     */
    private static MockRetrofit getMockRetrofit(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
        NetworkBehavior networkBehavior = NetworkBehavior.create();
        MockRetrofit mockRetrofit = new MockRetrofit.Builder(retrofit)
                .networkBehavior(networkBehavior)
                .build();
        // The delay is set on the NetworkBehavior after the build; MockRetrofit holds this same
        // object, so the 300 ms delay still applies to every mocked call.
        networkBehavior.setDelay(300, TimeUnit.MILLISECONDS);
        return mockRetrofit;
    }

    /**
     * Same as getMockRetrofit but with the RxJava2 call adapter, so mock delegates can serve
     * Observable methods.
     */
    private static MockRetrofit getMockRxJavaRetrofit(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        NetworkBehavior networkBehavior = NetworkBehavior.create();
        MockRetrofit mockRetrofit = new MockRetrofit.Builder(retrofit)
                .networkBehavior(networkBehavior)
                .build();
        networkBehavior.setDelay(300, TimeUnit.MILLISECONDS);
        return mockRetrofit;
    }
}
