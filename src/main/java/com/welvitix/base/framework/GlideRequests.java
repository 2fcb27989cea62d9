/*
 * Glide request manager that hands out GlideRequest builders instead of plain RequestBuilder ones.
 * The superclass's asBitmap, asGif, asDrawable, asFile, load and download helpers all build
 * through as, which is what makes their casts to GlideRequest hold here. setRequestOptions keeps
 * the stored default options as GlideOptions, so requests built later start from that type. The
 * lifecycle given to the constructor decides when this manager's requests pause, resume and clear.
 */
package com.welvitix.base.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

        /**
         * Receives the Glide instance, the lifecycle that starts, stops and clears this manager's
         * requests, the tree node used to find child managers, and a context.
         */
        public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
            super(glide, lifecycle, requestManagerTreeNode, context);
        }

        @NonNull
        @Override
        public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> aClass) {
            // Typed builders from this manager start here, as a GlideRequest owned by this manager
            // and sharing its Glide instance and context.
            return new GlideRequest<>(glide, this, aClass, context);
        }

        @NonNull
        @Override
        public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions options) {
            // synchronized is repeated because overriding methods do not inherit that modifier.
            // apply merges into the current defaults, while set below replaces them.
            return (GlideRequests) super.applyDefaultRequestOptions(options);
        }

        @NonNull
        @Override
        public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions options) {
            return (GlideRequests) super.setDefaultRequestOptions(options);
        }

        @NonNull
        @Override
        public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
            // The listener is attached to requests this manager starts from now on, in addition to
            // any per-request listeners.
            return (GlideRequests) super.addDefaultRequestListener(listener);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Bitmap> asBitmap() {
            // Bitmap builder, obtained through as with bitmap-specific options added, so the cast
            // holds.
            return (GlideRequest<Bitmap>) super.asBitmap();
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<GifDrawable> asGif() {
            // GIF-only builder; data that is not a GIF makes the load fail instead of producing a
            // still image.
            return (GlideRequest<GifDrawable>) super.asGif();
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Drawable> asDrawable() {
            return (GlideRequest<Drawable>) super.asDrawable();
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
            // Each load overload is asDrawable followed by load, so the result is typed to
            // Drawable whatever the model is.
            return (GlideRequest<Drawable>) super.load(bitmap);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
            return (GlideRequest<Drawable>) super.load(drawable);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Drawable> load(@Nullable String s) {
            return (GlideRequest<Drawable>) super.load(s);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Drawable> load(@Nullable Uri uri) {
            return (GlideRequest<Drawable>) super.load(uri);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Drawable> load(@Nullable File file) {
            return (GlideRequest<Drawable>) super.load(file);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
            return (GlideRequest<Drawable>) super.load(resourceId);
        }

        @NonNull
        @CheckResult
        @Deprecated
        @Override
        public GlideRequest<Drawable> load(@Nullable URL url) {
            return (GlideRequest<Drawable>) super.load(url);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Drawable> load(@Nullable byte[] model) {
            return (GlideRequest<Drawable>) super.load(model);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<Drawable> load(@Nullable Object model) {
            return (GlideRequest<Drawable>) super.load(model);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<File> downloadOnly() {
            // downloadOnly and download fetch the source data into the disk cache and deliver it
            // as a File rather than a decoded image.
            return (GlideRequest<File>) super.downloadOnly();
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<File> download(@Nullable Object model) {
            return (GlideRequest<File>) super.download(model);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<File> asFile() {
            return (GlideRequest<File>) super.asFile();
        }

        @Override
        protected void setRequestOptions(@NonNull RequestOptions toSet) {
            // Options that are already GlideOptions are stored as they are. Any other
            // RequestOptions is applied onto a fresh GlideOptions, so the stored defaults always
            // have that type.
            if (toSet instanceof GlideOptions) {
                super.setRequestOptions(toSet);
            } else {
                super.setRequestOptions(new GlideOptions().apply(toSet));
            }
        }

}
