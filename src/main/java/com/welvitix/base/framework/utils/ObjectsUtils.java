/*
 * Returns obj unchanged, or throws NullPointerException carrying message when obj is null.
 */
package com.welvitix.base.framework.utils;

public class ObjectsUtils {

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
