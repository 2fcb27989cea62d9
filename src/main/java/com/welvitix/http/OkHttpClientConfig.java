/*
 * Collects client settings through the nested Builder. Each builder call writes straight into one
 * config instance, and build fills in empty common headers when none were given before returning
 * that same instance.
 */
package com.welvitix.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;

public class OkHttpClientConfig {
    private long timeout;
    private Headers commonHeaders;
    private boolean debug;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Interceptor> networkInterceptors = new ArrayList<>();
    private final List<InputStream> certificateList = new ArrayList<>();

    public long getTimeout() {
        return timeout;
    }

    public Headers getCommonHeaders() {
        return commonHeaders;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Returns the live list, so callers can still change it after build.
     */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    /**
     * Certificate streams are kept as given; nothing here reads or closes them.
     */
    public List<InputStream> getCertificateList() {
        return certificateList;
    }

    /** Sets the header, replacing any earlier value of the same name. */
    public void addHeader(String key, String value) {
        // Needs commonHeaders to be non-null, which build ensures.
        commonHeaders = commonHeaders.newBuilder().set(key, value).build();
    }

    public static class Builder {
        /**
         * Builder calls edit this object directly, so calling build twice returns the same config,
         * and later builder calls still change it.
         */
        private final OkHttpClientConfig config = new OkHttpClientConfig();

        public Builder setTimeout(long timeout) {
            config.timeout = timeout;
            return this;
        }

        public Builder setCommonHeaders(Headers headers) {
            config.commonHeaders = headers;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            config.interceptors.add(interceptor);
            return this;
        }

        public Builder addNetWorkInterceptor(Interceptor interceptor) {
            config.networkInterceptors.add(interceptor);
            return this;
        }

        public Builder addCertificate(InputStream certificate) {
            config.certificateList.add(certificate);
            return this;
        }

        public OkHttpClientConfig build() {
            // Without this default, addHeader on a config built without headers would have no
            // headers to copy from.
            if (config.commonHeaders == null) {
                config.commonHeaders = new Headers.Builder().build();
            }
            return config;
        }
    }
}
