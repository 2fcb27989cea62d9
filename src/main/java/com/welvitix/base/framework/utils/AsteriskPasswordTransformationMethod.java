/*
 * Swaps in a view of the password that keeps its length but reads as asterisks, while the field's
 * real text is left as it is.
 */
package com.welvitix.base.framework.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/** Shows each character of a password as '*'. */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Wraps the live text rather than a copy, so the length follows later edits.
        return new AsteriskSequence(source);
    }

    private static class AsteriskSequence implements CharSequence {
        private final CharSequence source;

        AsteriskSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            // The index is ignored; every position reads as '*'.
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wraps the matching part of the source, so the length stays right.
            return new AsteriskSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // One '*' per character: "abc" gives "***".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length(); i++) {
                sb.append('*');
            }
            return sb.toString();
        }
    }
}
