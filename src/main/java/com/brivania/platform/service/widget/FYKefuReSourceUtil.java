/*
 * Looks up resource ids by name at runtime in the caller's own package, and maps the application's
 * current locale to a short language code. Each id getter asks Resources.getIdentifier for one
 * resource type and returns 0 when the context is null or no resource of that name exists. The
 * styleable getter reads the generated R$styleable class by reflection instead. The language
 * getter reads the locale from the application held by the FYAPP singleton, so that singleton must
 * be set up before it is called.
 */
package com.brivania.platform.service.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;

import java.util.Locale;

public class FYKefuReSourceUtil {

    public static String Logs="FYSDK";

    /**
     * 获取布局id
     */
    public static int getLayoutId(Context con, String name){
        // The 0 default is also what getIdentifier returns for an unknown name, so a caller cannot
        // tell a null context from a missing resource.
        int id = 0;
        if(con!=null){
            Resources res = con.getResources();
            id = res.getIdentifier(name, "layout", con.getPackageName());
        }
        return id;
    }

    /**
     * 获取string id
     */
    public static int getStringId(Context con, String name){
        int id = 0;
        if(con!=null){
            Resources res = con.getResources();
            id = res.getIdentifier(name, "string", con.getPackageName());
        }
        return id;
    }

    /**
     * 获取图片id
     */
    public static int getDrawableId(Context con, String name){
        int id = 0;
        if(con!=null){
            Resources res = con.getResources();
            id = res.getIdentifier(name, "drawable", con.getPackageName());
        }
        return id;
    }

    /**
     * 获取样式id
     */
    public static int getStyleId(Context con, String name){
        int id = 0;
        if(con!=null){
            Resources res = con.getResources();
            id = res.getIdentifier(name, "style", con.getPackageName());
        }
        return id;
    }


    /**
     * 获取styleable id: the field of that name in the package's R.styleable (an attribute array, or an
     * attribute's index in it). A styleable is no resource, so getIdentifier can't find it.
     */
    public static Object getStyleableId(Context con, String name){
        // The boxed 0 is returned when the context is null or any reflection step fails, such as
        // no R$styleable class or no field of that name; callers must cast the result to int[] or
        // Integer themselves.
        Object id = 0;
        if(con!=null){
            try {
                // get(null) is valid because R fields are static.
                id = Class.forName(con.getPackageName() + ".R$styleable").getField(name).get(null);
            } catch (Exception e) {
            }
        }
        return id;
    }

    /**
     * 获取动画id
     */
    public static int getAnimId(Context con, String name){
        int id = 0;
        if(con!=null){
            Resources res = con.getResources();
            id = res.getIdentifier(name, "anim", con.getPackageName());
        }
        return id;
    }

    /**
     * 获取控件id
     */
    public static int getId(Context con, String name){
        int id = 0;
        if(con!=null){
            Resources res = con.getResources();
            id = res.getIdentifier(name, "id", con.getPackageName());
        }
        return id;
    }

    /**
     * 获取颜色id
     */
    public static int getColorId(Context con, String name){
        int id = 0;
        if(con!=null){
            Resources res = con.getResources();
            id = res.getIdentifier(name, "color", con.getPackageName());
        }
        return id;
    }

    /** 获取应用语言类型 */
    public static String getLocalLanguage() {
        Locale locale;

        // Configuration.getLocales only exists from API 24; older releases expose a single locale
        // field instead. On newer releases, entry 0 of the list is the user's first choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = FYAPP.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = FYAPP.getInstance().getApplication().getResources().getConfiguration().locale;
        }

        String language;
        String country = locale.getCountry();

        FYLog.d(country);

        // Only the country decides, except in mainland China. For example, zh_CN gives "zh-cn",
        // en_CN gives "en", zh_TW and en_HK both give "zh", and fr_FR gives "en".
        if ("CN".equals(country)) {

            if ("en" .equals(locale.getLanguage())){
                language = "en";//英语
            }else{
                language = "zh-cn";
            }

        } else if ("HK".equals(country)
                || "TW".equals(country) || "MO".equals(country)) {
            language = "zh";
        } else {
            language = "en";
        }

        return language;
    }
}
