/*
 * Rejects an edit when the text it would produce has too many digits on either side of the point,
 * or contains a second point.
 */
package com.welvitix.virtualstorage.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a number be typed with at most the given digits before and after the decimal point.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int mIntegerDigits;
    private final int mDecimalDigits;

    public DecimalDigitsInputFilter(int integerDigits, int decimalDigits) {
        mIntegerDigits = integerDigits;
        mDecimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the whole text as it would read after the edit. With limits 3 and 2, "12.3" plus
        // "4" gives "12.34" and passes; adding "5" after that gives "12.345" and is refused.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        String integer = point < 0 ? result : result.substring(0, point);
        String decimal = point < 0 ? "" : result.substring(point + 1);
        if (integer.length() > mIntegerDigits || decimal.length() > mDecimalDigits || decimal.contains(".")) {
            // Returning an empty string drops the inserted text, while returning null keeps the
            // change as typed.
            return "";
        }
        return null;
    }
}
