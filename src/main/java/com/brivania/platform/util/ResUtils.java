/*
 * Colours are read from the application's resources.
 */
package com.brivania.platform.util;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;

/**
 * Resource values by id; the ids come from FYResUtils by name.
 */
public class ResUtils {
    public static String getStringRes(int resId) {
        return FYResUtils.getStringRes(resId);
    }

    public static int getColorRes(int colorResId) {
        // Passes a null theme, so no theme attributes are resolved; this overload needs API 23 or
        // later.
        return FYAPP.getInstance().getApplication().getResources().getColor(colorResId, null);
    }
}
