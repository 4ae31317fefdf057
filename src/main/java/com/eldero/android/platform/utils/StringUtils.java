/*
 * Pattern checks that return false for null.
 */
package com.eldero.android.platform.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    // 11位数字，以1开头
    public static boolean isPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }
}
