/*
 * Empty class with no members, so only its qualified name carries meaning.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideModule_com_welvitix_base_framework_utils_FrameworkGlideModule {
}
