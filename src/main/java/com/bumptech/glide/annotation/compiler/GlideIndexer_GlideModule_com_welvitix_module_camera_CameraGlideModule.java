/*
 * Declares an empty public class whose only content is its name.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideModule_com_welvitix_module_camera_CameraGlideModule {
}
