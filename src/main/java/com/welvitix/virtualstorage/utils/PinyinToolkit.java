package com.welvitix.virtualstorage.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin of Chinese names, for searching them by their initials.
 */
public class PinyinToolkit {

    /** The first letter of each Chinese character's pinyin; other characters stay as they are. */
    public static String cn2FirstSpell(String chinese) {
        if (chinese == null) {
            return null;
        }
        StringBuilder spell = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            spell.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
        }
        return spell.toString();
    }
}
