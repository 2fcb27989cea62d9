/*
 * Phone number helpers: one opens the system dialer with a number already filled in, the other
 * adds spaces to an 11-character number in 3-4-4 groups for display.
 */
package com.welvitix.base.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneUtils {
    public static void callPhone(final Context activity, String phoneNum) {
        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // Starting the dialer from a Context that is not an Activity needs the new-task flag.
        intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intentPhone);
    }

    public static String getBeautifyPhone(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            char[] chars = phoneNum.toCharArray();
            StringBuilder phoneBuilder = new StringBuilder();
            for (int i = 0; i < chars.length; i++) {
                phoneBuilder.append(chars[i]);
                // A space goes after indices 2 and 6, so "12345678901" becomes "123 4567 8901".
                // Null, empty and other-length input comes back unchanged.
                if (i == 2 || i == 6) {
                    phoneBuilder.append(" ");
                }
            }
            return phoneBuilder.toString();
        }
        return phoneNum;
    }
}
