/*
 * Maps resource names to ids through Resources.getIdentifier in the application's own package, one
 * resource type per public method, so getLayoutId("x") looks up layout/x.
 */
package com.brivania.core.utils;

import android.app.Application;

import com.brivania.core.base.FYAPP;

/**
 * Resource ids looked up by name in the game's package; 0 when there is no such resource.
 */
public class FYResUtils {
    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }

    public static String getStringRes(int id) {
        // Resources.getString throws Resources.NotFoundException for 0 or an unknown id, so an id
        // from a failed lookup must be checked before it reaches here.
        return FYAPP.getInstance().getApplication().getResources().getString(id);
    }

    private static int getIdentifier(String name, String type) {
        Application app = FYAPP.getInstance().getApplication();
        // Before FYAPP holds an application every lookup answers 0, the same as a missing name.
        if (app == null) {
            return 0;
        }
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
