/*
 * Holds the setup values for payment: app id and key, channel and sub-channel ids, platform name
 * and screen orientation, all as strings with unchecked setters and with getters that pass each
 * field through FYStringUtils.clearNull.
 */
package com.brivania.pay.model;

import com.brivania.core.utils.FYStringUtils;

public class FYPayInitInfo {
    /**
     * No constructor fills these fields, so each stays null until its setter runs and callers must
     * set every value they need before reading it.
     */
    private String appId;
    private String appKey;
    private String channelId;
    private String subChannelId;
    private String platformName;
    private String orientation;

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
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

    public String getSubChannelId() {
        return FYStringUtils.clearNull(subChannelId);
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getOrientation() {
        return FYStringUtils.clearNull(orientation);
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
