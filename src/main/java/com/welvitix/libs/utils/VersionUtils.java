package com.welvitix.libs.utils;

public class VersionUtils {

    /**
     * Compares dotted versions number by number ("1.10" is newer than "1.9"; a missing part is 0;
     * a leading "v" is ignored): 1 when a is newer, -1 when b is newer, 0 when they are equal.
     */
    public static int compareVersion(String a, String b) {
        String[] left = a.replaceFirst("^[vV]", "").split("\\.");
        String[] right = b.replaceFirst("^[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? number(left[i]) : 0;
            long r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return l > r ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
