/*
 * Two anchored patterns, compiled once; null input gives false without matching.
 */
package com.brivania.platform.util;

import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * The last label must be two or more letters, so an address whose domain ends in a one-letter
     * label fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Needs a host right after the scheme; anything after it is allowed except whitespace.
     */
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$");

    public static boolean isEmail(CharSequence input) {
        return input != null && EMAIL.matcher(input).matches();
    }

    /**
     * An http or https address, with any path and query.
     */
    public static boolean isURL(CharSequence input) {
        return input != null && URL.matcher(input).matches();
    }
}
