/*
 * Declares one hook, onCreate, which receives the activity; FYActivityLifecycle implements it.
 */
package com.brivania.platform.manager;

import android.app.Activity;

/**
 * Activity lifecycle calls the game forwards to the platform.
 */
public interface IFYActivityLifecycle {
    void onCreate(Activity activity);
}
