/*
 * String helpers for "|"-separated messages, plus a language code taken from the device locale.
 * getMessage returns the last segment and getShowMessage the first. getLocalLanguage maps the
 * locale's country to "zh-cn", "zh" or "en".
 */
package com.brivania.platform.util;

import android.os.Build;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYStringUtils;

import java.util.Locale;

public class FYPStringUtils {

    public static String getMessage(String source) {
        // Returns "" when FYStringUtils.isEmpty reports the source empty.
        if (FYStringUtils.isEmpty(source)) {
            return "";
        }
        String result = "";
        // The pipe is escaped because split takes a regex. "a|b|c" gives "c". Trailing empty
        // segments are dropped, so "a|b|" gives "b" and "|" yields an empty array and returns "".
        String[] aray = source.split("\\|");
        if (aray != null && aray.length > 0) {
            result = aray[aray.length - 1];
        }
        return result;
    }

    public static String getShowMessage(String source) {
        if (FYStringUtils.isEmpty(source)) {
            return "";
        }
        String result = "";
        String[] arary = source.split("\\|");
        if (arary != null && arary.length > 0) {
            // The first segment, e.g. "a|b|c" gives "a", and "|x" gives "".
            result = arary[0];
        }
        return result;
    }

    /**
     * 获取当前语言
     **/
    public static String getLocalLanguage() {
        Locale locale;
        // From API 24 (N) the configuration holds a locale list, and its first entry is used.
        // Older versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = FYAPP.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = FYAPP.getInstance().getApplication().getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();
        String language = "en";
        // Only the country decides the result, not the language. For example, a locale of English
        // in China gives "zh-cn", and any country other than CN, HK, TW or MO gives "en".
        if ("CN".equals(country)) {
            language = "zh-cn";
        } else if ("HK".equals(country) || "TW".equals(country) || "MO".equals(country)) {
            language = "zh";
        }
        return language;
    }
}
