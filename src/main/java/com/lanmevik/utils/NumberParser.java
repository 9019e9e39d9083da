/*
 * Parses numbers from text, returning 0 instead of throwing on null, blank or malformed input.
 */
package com.lanmevik.utils;

/**
 * 数字解析
 */
public class NumberParser {

    public static int parseInt(String text) {
        return parseIntRadix(text, 10);
    }

    public static int parseIntRadix(String text, int radix) {
        try {
            // trim allows spaces around the number. Null text throws a NullPointerException, which
            // is caught here, so it also gives 0.
            return Integer.parseInt(text.trim(), radix);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
