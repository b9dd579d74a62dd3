/*
 * Two string checks built on regular expressions: the shape of a mainland mobile number, and the
 * presence of any character that is not an ASCII letter or digit.
 */
package com.lorbemex.location.util;

import java.util.regex.Pattern;

public class AppValidationMgr {

    /**
     * 中国大陆手机号码
     */
    private static final String REGEX_PHONE = "^1[3-9]\\d{9}$";
    /**
     * Anything but a letter or a digit.
     */
    private static final Pattern SPECIAL_CHARACTER = Pattern.compile("[^A-Za-z0-9]");

    public static boolean isPhone(String phone) {
        // Matches the whole string: 11 digits, the first 1 and the second 3 to 9. So 13812345678
        // passes, 12812345678 fails, and null throws.
        return Pattern.matches(REGEX_PHONE, phone);
    }

    public static boolean hasSpecialCharacter(String str) {
        // find stops at the first hit: "abc_1" and Chinese text give true, and "" gives false.
        return SPECIAL_CHARACTER.matcher(str).find();
    }
}
