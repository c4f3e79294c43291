package org.cocos2dx.plugin;

/**
 * STAND-IN for cocos2d-x plugin-x's ShareWrapper: it hands a share plug-in's result (0 success, 1 fail,
 * 2 cancel, 3 timeout) to the game, here to the listener that the game sets.
 */
public class ShareWrapper {
    public interface ShareResultListener {
        void onShareResult(InterfaceShare plugin, int ret, String msg);
    }

    public static ShareResultListener listener;

    /**
     * Drops the result when no listener is set; plugin-x sends it to native code.
     */
    public static void onShareResult(InterfaceShare plugin, int ret, String msg) {
        if (listener != null) {
            listener.onShareResult(plugin, ret, msg);
        }
    }
}
