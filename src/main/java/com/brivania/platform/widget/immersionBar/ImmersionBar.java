/*
 * with() wraps an activity in a new object each call, and nothing is applied until init().
 */
package com.brivania.platform.widget.immersionBar;

import android.app.Activity;
import android.view.View;

/**
 * Immersive system bars for an activity: init() hides the status and navigation bars, which come
 * back for a moment on a swipe from the edge.
 */
public class ImmersionBar {
    private final Activity activity;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public void init() {
        // The LAYOUT flags let content lay out behind the bars so it does not shift when they
        // hide; IMMERSIVE_STICKY keeps them hidden again after a swipe shows them.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
