/*
 * True for null or a zero-length string; a string of spaces only is not empty.
 */
package com.welvitix.base.framework.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
