/*
 * Gives the current time in whole Unix seconds as text, computed fresh on each call.
 */
package com.brivania.core.manager;

/**
 * Server time, in Unix seconds, read on each call. No server sends its clock, so this is the device's.
 */
public class FYServerConfigManager {
    private static final FYServerConfigManager instance = new FYServerConfigManager();

    public static FYServerConfigManager getInstance() {
        return instance;
    }

    public String getServerTime() {
        // Integer division drops the milliseconds. For example, 12345678999 ms gives "12345678".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
