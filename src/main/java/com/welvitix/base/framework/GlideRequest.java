/*
 * Subclasses Glide's RequestBuilder so that every chained option call returns GlideRequest instead
 * of the base type, keeping a fluent chain typed to this class. Each override delegates to the
 * superclass and casts the result. The casts rely on the superclass returning this builder or a
 * clone of it, and Object.clone keeps the runtime class. GlideRequests creates instances through
 * its as method, and the copy constructor carries an existing builder's state into a new transcode
 * type.
 */
package com.welvitix.base.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * RequestBuilder 子类，各方法返回 GlideRequest 以便链式调用
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

        /**
         * Copy constructor that builds a builder for a new resource class from another builder's
         * state; getDownloadOnlyRequest uses it to switch the type to File.
         */
        GlideRequest(Class<TranscodeType> resourceClass, RequestBuilder<?> other) {
            super(resourceClass, other);
        }

        /**
         * Primary constructor, reached from GlideRequests.as with the shared Glide instance, the
         * owning request manager, the target class and a context.
         */
        GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> resourceClass, Context context) {
            super(glide, requestManager, resourceClass, context);
        }

        @NonNull
        @Override
        protected GlideRequest<File> getDownloadOnlyRequest() {
            // Supplies the builder the superclass uses for download-only requests. It retypes the
            // current state to File and then applies DOWNLOAD_ONLY_OPTIONS on top, so those
            // options win over conflicting earlier settings.
            return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
            // Scales the target size before loading; for example, 0.5 on a 400 by 300 target loads
            // at 200 by 150.
            return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
            return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
            return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
            // When true, the request does not fetch from the source and fails if the resource is
            // not already cached.
            return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
            // Chooses which data, source or transformed, Glide writes to and reads from its disk
            // cache for this request.
            return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
            // Only affects the order of this request relative to others that are waiting; it
            // cancels nothing.
            return (GlideRequest<TranscodeType>) super.priority(priority);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
            // The placeholder is shown while the load is in progress; the int overload below takes
            // a resource id instead of a Drawable.
            return (GlideRequest<TranscodeType>) super.placeholder(drawable);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> placeholder(int resourceId) {
            return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
            // The fallback is shown when the model is null, whereas the error variants cover a
            // non-null model that failed to load.
            return (GlideRequest<TranscodeType>) super.fallback(drawable);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> fallback(int resourceId) {
            return (GlideRequest<TranscodeType>) super.fallback(resourceId);
        }

        @NonNull
        @SuppressLint("CheckResult")
        @Override
        public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
            return (GlideRequest<TranscodeType>) super.error(drawable);
        }

        @NonNull
        @SuppressLint("CheckResult")
        @Override
        public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
            return (GlideRequest<TranscodeType>) super.error(resourceId);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
            return (GlideRequest<TranscodeType>) super.theme(theme);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
            // true bypasses the memory cache for this request only; disk caching is controlled
            // separately by diskCacheStrategy.
            return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> override(int width, int height) {
            // Sets a fixed target size in pixels in place of the view's measured size. The
            // one-argument form below uses the same value for both sides, so 100 means 100 by 100.
            return (GlideRequest<TranscodeType>) super.override(width, height);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> override(int size) {
            return (GlideRequest<TranscodeType>) super.override(size);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> signature(@NonNull Key key) {
            // The key becomes part of the cache key, so changing it keeps results cached for the
            // same model from being reused.
            return (GlideRequest<TranscodeType>) super.signature(key);
        }

        @NonNull
        @Override
        public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
            // Sets a typed option; the generic Y ties the value's type to the option's own type.
            return (GlideRequest<TranscodeType>) super.set(option, y);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> decode(@NonNull Class<?> aClass) {
            return (GlideRequest<TranscodeType>) super.decode(aClass);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
            return (GlideRequest<TranscodeType>) super.encodeFormat(format);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> encodeQuality(int quality) {
            // Compression quality from 0 to 100, used when the result is encoded with the format
            // chosen above.
            return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
            // Time in microseconds of the video frame to decode; for example, 2000000 selects the
            // two-second mark.
            return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
            return (GlideRequest<TranscodeType>) super.format(format);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> disallowHardwareConfig() {
            // Keeps decoded bitmaps off the hardware config, so their pixels remain readable from
            // software.
            return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
            return (GlideRequest<TranscodeType>) super.downsample(strategy);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> timeout(int timeout) {
            // Timeout in milliseconds for network fetches of models such as URLs.
            return (GlideRequest<TranscodeType>) super.timeout(timeout);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<TranscodeType> optionalCenterCrop() {
            // The optional forms leave resource types they cannot transform untouched, while the
            // plain forms that follow each make the transformation required.
            return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> centerCrop() {
            return (GlideRequest<TranscodeType>) super.centerCrop();
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<TranscodeType> optionalFitCenter() {
            return (GlideRequest<TranscodeType>) super.optionalFitCenter();
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> fitCenter() {
            return (GlideRequest<TranscodeType>) super.fitCenter();
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<TranscodeType> optionalCenterInside() {
            return (GlideRequest<TranscodeType>) super.optionalCenterInside();
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> centerInside() {
            return (GlideRequest<TranscodeType>) super.centerInside();
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<TranscodeType> optionalCircleCrop() {
            return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> circleCrop() {
            // Crops to a circle, producing a square bitmap with transparent corners.
            return (GlideRequest<TranscodeType>) super.circleCrop();
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
            // Applies one transformation; the varargs overload below combines several in the given
            // order.
            return (GlideRequest<TranscodeType>) super.transform(transformation);
        }

        @NonNull
        @SuppressLint("CheckResult")
        @Override
        public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
            return (GlideRequest<TranscodeType>) super.transform(transformations);
        }

        @NonNull
        @Deprecated
        @Override
        public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
            // Deprecated varargs variant kept to mirror the superclass; transform covers the same
            // use.
            return (GlideRequest<TranscodeType>) super.transforms(transformations);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
            return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
        }

        @NonNull
        @Override
        public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> aClass, @NonNull Transformation<Y> transformation) {
            // These overloads bind a transformation to one resource class, either optionally or as
            // required, in the same way as the other pairs.
            return (GlideRequest<TranscodeType>) super.optionalTransform(aClass, transformation);
        }

        @NonNull
        @Override
        public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> aClass, @NonNull Transformation<Y> transformation) {
            return (GlideRequest<TranscodeType>) super.transform(aClass, transformation);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> dontTransform() {
            // Removes all transformations set so far on this builder.
            return (GlideRequest<TranscodeType>) super.dontTransform();
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> dontAnimate() {
            // Turns off transitions, so the resource appears without animation.
            return (GlideRequest<TranscodeType>) super.dontAnimate();
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
            // Merges another options object into this one, with values set in o taking precedence.
            return (GlideRequest<TranscodeType>) super.apply(o);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
            // Sets the transition played when the resource is delivered. The bound lets a
            // transition written for a supertype of TranscodeType be used.
            return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
        }

        @NonNull
        @SuppressLint("CheckResult")
        @Override
        public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> l) {
            // Replaces any listeners already set, whereas addListener below appends to them.
            return (GlideRequest<TranscodeType>) super.listener(l);
        }

        @NonNull
        @SuppressLint("CheckResult")
        @Override
        public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
            return (GlideRequest<TranscodeType>) super.addListener(requestListener);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
            // Starts this second builder only when the primary load fails, unlike the error
            // drawables above.
            return (GlideRequest<TranscodeType>) super.error(builder);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> builder) {
            // Runs the given builder alongside the main request and shows its result until the
            // main request completes.
            return (GlideRequest<TranscodeType>) super.thumbnail(builder);
        }

        @SafeVarargs
        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... builders) {
            // Declared final because @SafeVarargs is only allowed on methods that cannot be
            // overridden.
            return (GlideRequest<TranscodeType>) super.thumbnail(builders);
        }

        @NonNull
        @Override
        public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
            // Loads the same model at this fraction of the target size as a thumbnail; for
            // example, 0.1 on 500 by 500 gives 50 by 50.
            return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> load(@Nullable Object model) {
            // Generic model overload. The typed overloads that follow exist so that each common
            // model type still returns GlideRequest.
            return (GlideRequest<TranscodeType>) super.load(model);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
            return (GlideRequest<TranscodeType>) super.load(bitmap);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
            return (GlideRequest<TranscodeType>) super.load(drawable);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> load(@Nullable String s) {
            return (GlideRequest<TranscodeType>) super.load(s);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
            return (GlideRequest<TranscodeType>) super.load(uri);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> load(@Nullable File file) {
            return (GlideRequest<TranscodeType>) super.load(file);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
            // Accepts either a drawable or a raw resource id, as its annotations allow.
            return (GlideRequest<TranscodeType>) super.load(resourceId);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Deprecated
        @Override
        public GlideRequest<TranscodeType> load(@Nullable URL url) {
            return (GlideRequest<TranscodeType>) super.load(url);
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
            return (GlideRequest<TranscodeType>) super.load(model);
        }

        @NonNull
        @CheckResult
        @Override
        public GlideRequest<TranscodeType> clone() {
            // Returns an independent copy, so a configured base request can be reused and varied
            // without changing the original.
            return (GlideRequest<TranscodeType>) super.clone();
        }

}
