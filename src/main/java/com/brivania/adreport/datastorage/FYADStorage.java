/*
 * Remembers, per device, which game version was last activated and which user id was last created
 * for the ad report, and stores a child channel id. Both checks go through isStored, which
 * compares and overwrites in one step. So each check answers false once for a new value and true
 * afterwards.
 */
package com.brivania.adreport.datastorage;

import com.brivania.core.utils.FYStorageUtils;

/**
 * What FYADReport has already reported, under keys of its own, so that a FYGameReport activation or new
 * user does not silence the ad report, or the reverse.
 */
public class FYADStorage {
    private static final String FY_AD_STORAGE_APP_ACTIVITY = "FY_AD_STORAGE_APP_ACTIVITY";
    private static final String FY_AD_STORAGE_APP_CREATE_USER = "FY_AD_STORAGE_APP_CREATE_USER";
    private static final String FY_AD_STORAGE_CHILD_CHANNEL_ID = "FY_AD_STORAGE_CHILD_CHANNEL_ID";

    private static FYADStorage instance;
    private FYStorageUtils storageUtils = new FYStorageUtils();

    public static FYADStorage getInstance() {
        if (instance == null) {
            synchronized (FYADStorage.class) {
                if (instance == null) {
                    instance = new FYADStorage();
                }
            }
        }
        return instance;
    }

    private FYADStorage() {

    }

    /**
     * True when gameVersion is the one stored; otherwise it stores gameVersion and returns false.
     */
    public Boolean isActivity(String gameVersion) {
        return isStored(FY_AD_STORAGE_APP_ACTIVITY, gameVersion);
    }

    /**
     * The same check-and-mark rule as isActivity, for the last user id.
     */
    public Boolean isCreateAccount(String userId) {
        return isStored(FY_AD_STORAGE_APP_CREATE_USER, userId);
    }

    public void saveChildChannelId(String childChannelId) {
        storageUtils.setString(FY_AD_STORAGE_CHILD_CHANNEL_ID, childChannelId);
    }

    /**
     * Example: with 1.0 stored, a call for 1.1 writes 1.1 and returns false, and the next call
     * with 1.1 returns true. Switching back to 1.0 returns false again, since only the last value
     * is kept.
     */
    private Boolean isStored(String key, String value) {
        if (storageUtils.getString(key).equals(value)) {
            return true;
        }
        storageUtils.setString(key, value);
        return false;
    }
}
