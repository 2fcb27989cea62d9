/*
 * Extends Glide's LibraryGlideModule without overriding anything, so it adds no components or
 * options of its own.
 */
package com.welvitix.base.framework.utils;

import com.bumptech.glide.module.LibraryGlideModule;

public class FrameworkGlideModule extends LibraryGlideModule {
}
