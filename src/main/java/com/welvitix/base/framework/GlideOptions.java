package com.welvitix.base.framework;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options GlideRequests keeps, as Glide's annotation processor makes them (no extensions).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
