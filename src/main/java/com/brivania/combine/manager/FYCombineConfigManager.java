/*
 * Holds two combine settings as public fields, read from FYCoreConfigManager.
 */
package com.brivania.combine.manager;

import com.brivania.core.manager.FYCoreConfigManager;

/**
 * The combine settings, read from the same config file as the core settings: FY_PLATFORM_TYPE ("single" for
 * a game played offline, with no login server) and FY_PLATFORM_NAME (the platform the game is published on).
 */
public class FYCombineConfigManager {
    private static FYCombineConfigManager instance;

    public String FY_PLATFORM_TYPE;
    public String FY_PLATFORM_NAME;

    public static FYCombineConfigManager getInstance() {
        if (instance == null) {
            synchronized (FYCombineConfigManager.class) {
                if (instance == null) {
                    instance = new FYCombineConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both fields are read once, at the first getInstance, and never refreshed, so core config
     * changes made afterwards do not reach them.
     */
    private FYCombineConfigManager() {
        FY_PLATFORM_TYPE = FYCoreConfigManager.getInstance().getConfig("FY_PLATFORM_TYPE");
        FY_PLATFORM_NAME = FYCoreConfigManager.getInstance().getConfig("FY_PLATFORM_NAME");
    }
}
