package com.welvitix.libs.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Money as shown and as typed: "1234.5" shows as "1,234.50" and is typed again as "1234.50".
 */
public class StringUtils {

    /** The amount with thousands separators and two decimals; text that is no number stays as it is. */
    public static String parseMoney(String money) {
        try {
            return new DecimalFormat("#,##0.00").format(new BigDecimal(getMoney(money)));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /** The amount without its thousands separators. */
    public static String getMoney(String money) {
        return money.replace(",", "");
    }
}
