/*
 * Hands Glide the app's configuration: options and the manifest-parsing choice come from one
 * AppGlideModuleBase instance, components are registered by a new FrameworkGlideModule and then by
 * that same instance, and every request manager is built as GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welvitix.base.framework.AppGlideModuleBase;
import com.welvitix.base.framework.GlideRequests;
import com.welvitix.base.framework.utils.FrameworkGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide loads to find the app's modules, as its annotation processor makes it: the
 * framework's library module and the app's AppGlideModuleBase, requests as GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideModuleBase appGlideModule = new AppGlideModuleBase();

    /**
     * The context is not used; all setup happens in the callbacks that Glide calls later.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        new FrameworkGlideModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no module is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Because of this factory, GlideApp.with can cast the result of Glide.with to
        // GlideRequests.
        return GlideRequests::new;
    }
}
