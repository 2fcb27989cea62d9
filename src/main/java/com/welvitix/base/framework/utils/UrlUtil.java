package com.welvitix.base.framework.utils;

import android.text.TextUtils;

/**
 * Addresses of what the server keeps.
 */
public class UrlUtil {

    /** A stored picture value as an address: a full address stays, a path goes on the server's root. */
    public static String getImageUrl(String value) {
        if (TextUtils.isEmpty(value) || value.startsWith("http://") || value.startsWith("https://")) {
            return value;
        }
        String root = ServerConfig.buildInstance().getFullRootUrl();
        return root.endsWith("/") || value.startsWith("/") ? root + value : root + "/" + value;
    }
}
