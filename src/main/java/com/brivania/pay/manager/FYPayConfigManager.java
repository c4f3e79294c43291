/*
 * Keeps one shared set of game settings, created lazily by getInstance and filled through setters;
 * the getters answer "" for anything never set.
 */
package com.brivania.pay.manager;

import com.brivania.core.utils.FYStringUtils;

/**
 * The game's settings that FYPay.doInit hands on; FYIABManager signs and labels its verifications with them.
 */
public class FYPayConfigManager {
    private static FYPayConfigManager fyPayConfigManager;

    private String appId;
    private String appKey;
    private String channelId;
    private String platformName;
    private String orientation;

    public static FYPayConfigManager getInstance() {
        if (fyPayConfigManager == null) {
            synchronized (FYPayConfigManager.class) {
                // The check is repeated inside the class lock so two first callers cannot each
                // create an instance.
                if (fyPayConfigManager == null) {
                    fyPayConfigManager = new FYPayConfigManager();
                }
            }
        }
        return fyPayConfigManager;
    }

    /**
     * Private, so getInstance is the only way to get one.
     */
    private FYPayConfigManager() {

    }

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        // An unset key reads as "", and FYIABManager then signs with the empty string instead of
        // failing.
        return FYStringUtils.clearNull(appKey);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return FYStringUtils.clearNull(channelId);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPlatformName() {
        return FYStringUtils.clearNull(platformName);
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
