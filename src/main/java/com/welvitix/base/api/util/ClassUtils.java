package com.welvitix.base.api.util;

import android.content.Context;

import java.util.Set;

/**
 * The names of the app's classes in a package, found in its dex files (ARouter's scan does it).
 */
public class ClassUtils {

    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        return com.alibaba.android.arouter.utils.ClassUtils.getFileNameByPackageName(context, packageName);
    }
}
