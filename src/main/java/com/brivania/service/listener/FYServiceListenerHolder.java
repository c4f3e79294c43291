/*
 * One lazily created instance shared across callers; it only stores and returns the callback.
 */
package com.brivania.service.listener;

/**
 * Keeps the game's FYServiceCallback from doInit until the server answers.
 */
public class FYServiceListenerHolder {
    private static FYServiceListenerHolder instance;
    /**
     * Null until setListener; a later call replaces the earlier callback.
     */
    private FYServiceCallback listener;

    public static FYServiceListenerHolder getInstence() {
        if (instance == null) {
            instance = new FYServiceListenerHolder();
        }
        return instance;
    }

    public FYServiceCallback getListener() {
        return listener;
    }

    public void setListener(FYServiceCallback listener) {
        this.listener = listener;
    }
}
