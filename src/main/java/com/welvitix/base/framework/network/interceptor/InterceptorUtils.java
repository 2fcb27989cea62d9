/*
 * Builds the HTTP logging interceptor for OkHttp, with each line sent to the Logger library.
 */
package com.welvitix.base.framework.network.interceptor;

import com.orhanobut.logger.Logger;
import com.welvitix.base.framework.BuildConfig;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtils {

    /** Logs each request and answer, bodies included, in a debug build. */
    public static Interceptor getLogInterceptor() {
        // The cast selects Logger's d(Object) overload rather than its String one.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Logger.d((Object) message));
        // In release builds the level is NONE, so requests pass through with nothing logged.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }
}
