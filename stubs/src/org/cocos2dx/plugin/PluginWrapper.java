package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for cocos2d-x plugin-x's PluginWrapper (the host side of the game's cocos project): it runs the
 * plug-ins' work on the main thread. It routes no activity results to the listeners: the stand-in ShareDialog
 * hands its result to the CallbackManager itself, as no Facebook screen comes back.
 */
public class PluginWrapper {
    /**
     * Drops the listener; plugin-x stores it and forwards activity events to it.
     */
    public static void addListener(PluginListener listener) {
    }

    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
