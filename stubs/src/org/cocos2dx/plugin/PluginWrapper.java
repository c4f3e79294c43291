package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for cocos2d-x plugin-x's PluginWrapper (the host side of the game's cocos project): it keeps the
 * plug-ins' listeners and runs their work on the main thread.
 */
public class PluginWrapper {
    private static final List<PluginListener> listeners = new ArrayList<>();

    public static void addListener(PluginListener listener) {
        listeners.add(listener);
    }

    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
