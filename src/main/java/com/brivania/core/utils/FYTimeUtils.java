/*
 * Reads the clock as strings: whole Unix seconds, and zero-padded fields of the current time in
 * the device's default time zone.
 */
package com.brivania.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FYTimeUtils {
    /**
     * Unix time in seconds.
     */
    public static String getTimestamp() {
        // Integer division drops the fraction: 12999 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getHour() {
        return now("HH");
    }

    public static String getMinute() {
        return now("mm");
    }

    public static String getSecond() {
        return now("ss");
    }

    public static String getMillisecond() {
        return now("SSS");
    }

    private static String now(String pattern) {
        // Each call reads the clock afresh, so separate hour and minute calls can straddle a
        // boundary.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
