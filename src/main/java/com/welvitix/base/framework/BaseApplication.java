/*
 * Abstract application base that sets up process-wide services and exposes them through static
 * accessors. onCreate stores the instance for getAppContext, posts delayed start-up work,
 * configures the logger and the shared HTTP client, and only then calls the subclass hook
 * onInitGlobalConfig. The posted work runs later on mHandler: ARouter after 500 ms, then server
 * configuration and analytics after 3000 ms. Neither is initialised while onCreate runs. The class
 * also reads manifest meta-data lazily and keeps one event bus, a LAN-environment flag and a login
 * record cached from preferences.
 */
package com.welvitix.base.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.squareup.otto.Bus;
import com.welvitix.analytics.VhDataAPI;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.interceptors.SessionTimeoutInterceptor;
import com.welvitix.base.framework.network.interceptor.InterceptorUtils;
import com.welvitix.base.framework.network.interceptor.RequestInterceptor;
import com.welvitix.base.framework.network.interceptor.ResponseInterceptor;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;
import com.welvitix.base.framework.utils.Utils;
import com.welvitix.http.OkHttpClientConfig;
import com.welvitix.http.OkHttpClientHelper;

import io.dcloud.application.DCloudApplication;

import okhttp3.Headers;
import com.welvitix.base.framework.utils.Constants;

public abstract class BaseApplication extends DCloudApplication {

    private Handler mHandler = new Handler();

    private static BaseApplication context;
    public static String sCookies = "";

    protected LoginInfo mLoginInfo;

    protected static Bus sEventBus;

    //加密
    public static boolean sEnc = false;

    private static boolean sIsLanEnv = false;

    public static boolean showProxyTip = true;

    public static boolean showEmulatorTip = true;


    protected abstract void onInitGlobalConfig();

    public BaseApplication() {
        super();
    }
    /**
     * Attaches the given base context at once, so Context calls work on an instance built with
     * this constructor and not by the framework.
     */
    public BaseApplication(Context base) {
        this();
        Log.e("BASEAPPCONST", "BaseApplication: " );
        attachBaseContext(base);
    }


    Bundle mDataInManifest = null;
    /** 获取元数据，返回的 boolean 表示是否为空*/
    private boolean ensureMetaDataNotNull(){
        // Loads the meta-data bundle once and caches it. The result is true while the bundle is
        // still null, from missing meta-data or a failed lookup, and the next call then tries
        // again.
        if(null == mDataInManifest){
            try{
                final String pkgName = getPackageName();
                ApplicationInfo ai = getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                mDataInManifest = ai.metaData;
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }
        return null == mDataInManifest;
    }

    /** 读取 String 字段数据*/
    public String getStringFromManifest(final String key){
        if(ensureMetaDataNotNull()){
            Log.i("BaseApplication", "getStringFromManifest > " + key + " map NULL value");
            // Null is returned both when the bundle is missing and when getString finds no such
            // key.
            return null;
        }
        String r = mDataInManifest.getString(key);
        Log.i("BaseApplication", "getStringFromManifest > " + key + ":" + r);
        return r;
    }
    /** 读取 int 字段数据*/
    public int getIntFromManifest(final String key){
        if(ensureMetaDataNotNull()){
            Log.i("BaseApplication", "getIntFromManifest > " + key + " map NULL value");
            // Integer.MIN_VALUE marks a missing bundle, while a bundle without the key gives 0
            // from Bundle.getInt, so a missing key looks the same as a stored 0.
            return Integer.MIN_VALUE;
        }
        int r = mDataInManifest.getInt(key);
        Log.i("BaseApplication", "getIntFromManifest > " + key + ":" + r);
        return r;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("BASEAPPCONST", "onCreate: " );
        context = this;

        // Logging and the HTTP client are ready before onInitGlobalConfig runs, but the delayed
        // ARouter and ServerConfig work has not run yet.
        backgroundThreadInitConfig();
        lazyInitConfig();
        initLogConfig();
        initHttpConfig();
        onInitGlobalConfig();

    }

    public void initHttpConfig(){
        // Cleared on every call, so reconfiguring the client also drops the stored cookie string.
        sCookies = "";
        // Built empty, so the common headers passed to the config carry no entries.
        Headers.Builder builder = new Headers.Builder();
        //默认request添加公用头
        OkHttpClientConfig config = new OkHttpClientConfig.Builder()
                .setTimeout(20L)
                .setCommonHeaders(builder.build())
                .setDebug(BuildConfig.DEBUG)
                .addInterceptor(new SessionTimeoutInterceptor())
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .addNetWorkInterceptor(InterceptorUtils.getLogInterceptor())
                .build();
        // Installs the config on the shared helper singleton. The application interceptors were
        // added in the order session timeout, request, response, and the log interceptor as a
        // network interceptor.
        OkHttpClientHelper.getInstance().init(config);
    }

    /**
     * 是否是局域网环境导入
     */
    public static void setLanEnv(boolean isLanEnv){
        // The flag lives only in memory and is false again after a process restart.
        sIsLanEnv = isLanEnv;
    }

    /** import network style*/
    public static boolean isLanEnv(){
        return sIsLanEnv;
    }


    public static BaseApplication getAppContext() {
        return context;
    }
    /**
     * a variable that to produce only one event bus.
     *
     * @return the Bus
     */
    public static synchronized Bus getEventBus() {
        // Synchronized lazy creation yields one Bus per process, whichever thread asks first.
        if (sEventBus == null) {
            sEventBus = new Bus();
        }
        return sEventBus;
    }

    public void buildComponentsInModule(Application app) {
    }

    public String getAppVersionName(){
        String ver = Utils.getVersionName(this);
        if(null != ver){
            // Example: "1.0" becomes "v1.0"; a null version stays null.
            ver = "v" + ver;
        }
        return ver;
    }

    @Deprecated
    public final void setLoginInfo(LoginInfo user) {
        mLoginInfo = user;
    }
    @Deprecated
    public final LoginInfo getLoginInfo() {
        // Falls back to the record stored in preferences when nothing is cached, so after
        // setLoginInfo(null) the next read reloads it.
        if (mLoginInfo == null) {
            mLoginInfo = PreferenceHelper.getInstance().getLoginInfo();
        }
        return mLoginInfo;
    }
    /**
     * 延迟初始化配置
     */
    private void lazyInitConfig() {
        // Runs 500 ms after onCreate; ARouter.init has not been called before then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /** android-arouter. */
                if (BuildConfig.DEBUG) {
                    ARouter.openDebug();
                    ARouter.openLog();
                }
                ARouter.init(BaseApplication.this);
            }
        }, 500);

        mHandler.postDelayed(() -> {
            /** setup file init after first install */
            SharedPreferencesUtils spUtils = SharedPreferencesUtils.getInstance(getApplicationContext());
            // setUpInit runs only while the stored first-setup flag reads false, then true is
            // recorded, so it runs once per install. obtain below runs on every launch, after
            // setUpInit when both run.
            if (!spUtils.getBoolean(Constants.SP_KEYS.FIRST_SETUP_INIT)) {
                ServerConfig.buildInstance().setUpInit(this);
                spUtils.putBoolean(Constants.SP_KEYS.FIRST_SETUP_INIT, true);
            }
            /** initialization application server info. */
            ServerConfig.buildInstance().obtain(this);
            // disableSDK(true) is called on the analytics singleton on every launch, after the
            // server configuration steps.
            VhDataAPI.sharedInstance().disableSDK(true);
        }, 3000);
    }

    /**
     * single thread
     */
    private void backgroundThreadInitConfig() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    Thread.sleep(3000);
                 } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    private void initLogConfig() {
        // 设置打印样式为PRETTY,打印方法栈行数=1
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(1).tag("ViewHigh_OES").build();
        // isLoggable ignores priority and tag, so every level prints in debug builds and none
        // prints otherwise.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return BuildConfig.DEBUG;
            }
        });
    }

}
