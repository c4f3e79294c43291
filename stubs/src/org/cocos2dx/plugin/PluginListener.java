package org.cocos2dx.plugin;

import android.content.Intent;

/**
 * STAND-IN for cocos2d-x plugin-x's listener of the host activity's events.
 */
public interface PluginListener {
    void onResume();

    void onPause();

    void onDestroy();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
