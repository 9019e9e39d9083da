/*
 * Returns the current wall-clock time in milliseconds since the epoch.
 */
package com.lanmevik.utils;

/**
 * 时间工具
 */
public class GWDateUtil {

    public static long getTimeInMillis() {
        return System.currentTimeMillis();
    }
}
