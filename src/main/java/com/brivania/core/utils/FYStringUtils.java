/*
 * Null-safe string helpers; isEmpty treats only null and "" as empty, so " " counts as text.
 */
package com.brivania.core.utils;

import java.util.UUID;

public class FYStringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String clearNull(String s) {
        return s == null ? "" : s;
    }

    public static String getRandomUUID() {
        // A random version-4 UUID, 36 characters with hyphens.
        return UUID.randomUUID().toString();
    }

    /**
     * A server flag is on only as the exact string "1".
     */
    public static boolean isEnable(String flag) {
        return "1".equals(flag);
    }
}
