/*
 * removeLastChar returns null for null or empty input and otherwise drops the final char, so "ab"
 * becomes "a".
 */
package com.lib.util;

public class StringUtils {

    public static String removeLastChar(String str) {
        if (isEmpty(str)) {
            return null;
        }

        return str.substring(0, str.length() - 1);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }
}
