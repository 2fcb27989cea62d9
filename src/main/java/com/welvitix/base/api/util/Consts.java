/*
 * String constants, several of which LogisticsCenter joins to recognise generated classes.
 */
package com.welvitix.base.api.util;

public class Consts {
        /**
         * Log tag
         */
        public static final String TAG = "ViewHigh:";

        public static final String PROJECT = "ViewHigh";
        public static final String SDK_NAME = "AppContext";
        public static final String SEPARATOR = "$$";

        /**
         * Joined as PACKAGE_OF_GENERATE_FILE + DOT + SDK_NAME + SEPARATOR, this gives
         * com.welvitix.android.context.AppContext$$, the prefix that a scanned class name must
         * start with.
         */
        public static final String PACKAGE_OF_GENERATE_FILE = "com.welvitix.android.context";
        public static final String DOT = ".";
}
