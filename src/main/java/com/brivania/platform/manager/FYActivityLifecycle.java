/*
 * Implements the single lifecycle hook with an empty body, so calling onCreate has no effect.
 */
package com.brivania.platform.manager;

import android.app.Activity;

/**
 * The platform needs nothing when the game's activity is created.
 */
public class FYActivityLifecycle implements IFYActivityLifecycle {
    @Override
    public void onCreate(Activity activity) {
    }
}
