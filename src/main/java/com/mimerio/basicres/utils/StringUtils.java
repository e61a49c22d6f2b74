/*
 * Validates user input with regular expressions; each check returns false for null and must match
 * the whole string.
 */
package com.mimerio.basicres.utils;

public class StringUtils {

    //用户名: 以字母开头, 7-20位字母或数字
    public static boolean isLetterDigit(String str) {
        return str != null && str.matches("[a-zA-Z][a-zA-Z0-9]{6,19}");
    }

    //密码: 以字母开头, 8-20位, 需包含大、小写字母及数字
    public static boolean isSLetterDigit(String str) {
        // The lookaheads require at least one lowercase letter, one uppercase letter and one digit
        // anywhere; e.g. "Abc12345" passes and "abc12345" fails.
        return str != null && str.matches("(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[a-zA-Z][a-zA-Z0-9]{7,19}");
    }

    //以字母开头
    public static boolean isAStart(String str) {
        return str != null && str.matches("[a-zA-Z].*");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}");
    }
}
