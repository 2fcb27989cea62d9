package com.welvitix.libs.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses typed or pasted text that holds an emoji: the whole insertion is dropped.
 */
public class ForbiddenEmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            if (codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF) || codePoint == 0xFE0F) {
                return "";
            }
            i += Character.charCount(codePoint);
        }
        return null;
    }
}
