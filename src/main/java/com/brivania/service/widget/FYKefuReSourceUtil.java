/*
 * Looks up resource ids by name in the host application's package through Resources.getIdentifier,
 * one method per resource type. A null context, or a name that is not found, leaves the result at
 * 0, so callers must check for 0 before using the id. getLocalLanguage maps the application's
 * current locale country to one of three language codes: "zh-cn", "zh" or "en".
 */
package com.brivania.service.widget;

import android.content.Context;
import android.os.Build;

import com.brivania.core.base.FYAPP;

import java.util.Locale;

public class FYKefuReSourceUtil {
    public static String Logs = "FYSDK";

    /**
     * 获取layout的id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getLayoutId(Context context, String name) {
        int resId = 0;
        if (context != null) {
            // The search uses context.getPackageName(), so only resources in the application's own
            // package namespace are found, not those in library or framework packages.
            resId = context.getResources().getIdentifier(name, "layout",
                    context.getPackageName());
        }
        return resId;
    }

    /**
     * 获取string的id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getStringId(Context context, String name) {
        int resId = 0;
        if (context != null) {
            resId = context.getResources().getIdentifier(name, "string",
                    context.getPackageName());
        }
        return resId;
    }

    /**
     * 获取drawable的id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getDrawableId(Context context, String name) {

        int resId = 0;
        if (context != null) {
            resId = context.getResources().getIdentifier(name, "drawable",
                    context.getPackageName());
        }
        return resId;
    }

    /**
     * 获取style的id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getStyleId(Context context, String name) {
        int resId = 0;
        if (context != null) {
            resId = context.getResources().getIdentifier(name, "style",
                    context.getPackageName());
        }
        return resId;
    }

    public static Object getStyleableId(Context context, String name) {
        // The id is boxed as an Integer but returned as Object, so callers must cast it. The
        // result is 0 for a null context.
        Object resId = 0;
        if (context != null) {
            resId = context.getResources().getIdentifier(name, "styleable",
                    context.getPackageName());
        }
        return resId;
    }

    /**
     * 获取anim的id
     *
     * @param context
     * @return
     */
    public static int getAnimId(Context context, String name) {

        int resId = 0;
        if (context != null) {
            resId = context.getResources().getIdentifier(name, "anim",
                    context.getPackageName());
        }
        return resId;
    }

    /**
     * 获取控件的id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getId(Context context, String name) {
        int resId = 0;
        if (context != null) {
            resId = context.getResources().getIdentifier(name, "id",
                    context.getPackageName());
        }
        return resId;
    }

    /**
     * 获取颜色id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getColorId(Context context, String name) {
        int resId = 0;
        if (context != null) {
            resId = context.getResources().getIdentifier(name, "color",
                    context.getPackageName());
        }
        return resId;
    }

    /**
     * 获取本地语言
     * @return
     */
    public static String getLocalLanguage(){
        Locale locale;
        // From API 24 the first locale in the configuration's list is used. Older versions read
        // the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = FYAPP.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = FYAPP.getInstance().getApplication().getResources().getConfiguration().locale;
        }
        // Only the country is examined and the language is ignored. For example, en_CN gives
        // "zh-cn" and zh_SG gives "en".
        String country = locale.getCountry();
        String loacl = "";
        if ("CN".equals(country)) {
            loacl = "zh-cn";
        } else if ("HK".equals(country) || "TW".equals(country) || "MO".equals(country)) {
            loacl = "zh";
        } else {
            loacl = "en";
        }
        return loacl;
    }
}
