/*
 * Glide configuration that turns off manifest module discovery and puts its own URL loader in
 * front of Glide's GlideUrl-to-stream loaders. Registration happens once in registerComponents.
 * From then on each GlideUrl load reaches GlideHeaderReq, which sets the timeout option to 0 and
 * rebuilds the URL from its string form with Constants.HEADERS attached. It then hands the result
 * to the wrapped loader that does the fetch.
 */
package com.welvitix.base.framework;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.module.AppGlideModule;
import com.welvitix.base.framework.utils.Constants;

import java.io.InputStream;
import java.util.Map;

public class AppGlideModuleBase extends AppGlideModule {
    public static final String TAG = "AppGlideModuleBase";
    @Override
    public boolean isManifestParsingEnabled() {
        // Glide will not look for GlideModule entries declared in AndroidManifest meta-data.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // prepend makes this loader be tried before the GlideUrl-to-InputStream loaders already
        // registered, and handles always returns true, so it takes every GlideUrl.
        registry.prepend(GlideUrl.class, InputStream.class, new GlideHeaderReq.Factory());
    }

    static class GlideHeaderReq extends BaseGlideUrlLoader<GlideUrl> {

        protected GlideHeaderReq(ModelLoader<GlideUrl, InputStream> concreteLoader) {
            super(concreteLoader);
        }

        @NonNull
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull GlideUrl glideUrl, int width, int height, @NonNull Options options) {
            // This writes into the Options object passed in, so the wrapped loader's fetch sees
            // the same value.
            options.set(HttpGlideUrlLoader.TIMEOUT, 0);
            return super.buildLoadData(glideUrl, width, height, options);
        }

        @Override
        protected String getUrl(GlideUrl glideUrl, int width, int height, Options options) {
            // Only the string form is kept, so headers on the incoming GlideUrl are dropped. The
            // base class pairs this string with getHeaders to build a new GlideUrl.
            return glideUrl.toStringUrl();
        }

        @Override
        protected Headers getHeaders(GlideUrl o, int width, int height, Options options) {
            Log.i(TAG, "getHeaders: ");
            return new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    // Every request gets the same Constants.HEADERS map, whatever its URL or size.
                    return Constants.HEADERS;
                }
            };
        }

        @Override
        public boolean handles(@NonNull GlideUrl o) {
            return true;
        }

        public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                // Wraps the loader the registry builds for the same GlideUrl/InputStream pair,
                // which performs the actual network fetch.
                return new GlideHeaderReq(multiFactory.build(GlideUrl.class, InputStream.class));
            }

            @Override
            public void teardown() {

            }
        }

    }

}
