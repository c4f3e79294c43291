package com.brivania.platform.msgbus.entity;

/**
 * The thread a bus handler runs on.
 */
public enum ThreadMode {
    /**
     * The main thread: directly when posted there, else through the main looper.
     */
    MAIN
}
