package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x's media kinds (not served). */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
