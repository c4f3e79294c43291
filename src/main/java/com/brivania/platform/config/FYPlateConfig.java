/*
 * Holds the game's platform settings as one replaceable shared instance. getInstance makes an
 * empty one on first use, and setInstance swaps in the game's own. After the swap, every later
 * getInstance returns that object.
 */
package com.brivania.platform.config;

/**
 * The game's platform settings. The game fills one and hands it to doInit, which installs it as
 * the instance every request reads. Every field starts as "" rather than null.
 */
public class FYPlateConfig {
    /**
     * Null until getInstance or setInstance runs; after setInstance(null), the next getInstance
     * builds a new empty config.
     */
    private static FYPlateConfig instance;

    private String appId = "";
    private String appKey = "";
    private String channelId = "";
    private String subChannelId = "";
    private String deviceId = "";
    private String platform = "";

    public static FYPlateConfig getInstance() {
        if (instance == null) {
            instance = new FYPlateConfig();
        }
        return instance;
    }

    /**
     * A read made before this call gets the empty default instance, which this call then replaces;
     * code still holding the old object keeps seeing it.
     */
    public static void setInstance(FYPlateConfig config) {
        instance = config;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
