package com.brivania.gamereport.datastorage;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.gamereport.manager.FYGURLManager;

public class FYGStorage {
    private static final String FY_STORAGE_APP_ACTIVITY = "FY_STORAGE_APP_ACTIVITY";//游戏记录激活标记
    private static final String FY_STORAGE_APP_CREATE_USER = "FY_STORAGE_APP_CREATE_USER";//游戏记录创建用户标记
    private static final String FY_STORAGE_APP_CREATE_ROLE = "FY_STORAGE_APP_CREATE_ROLE";//游戏记录创建角色标记

    private static final String FY_STORAGE_CHILD_CHANNEL_ID = "FY_STORAGE_CHILD_CHANNEL_ID";

    private static FYGStorage instance;
    private FYStorageUtils storageUtils=new FYStorageUtils();

    public static FYGStorage getInstance() {
        if (instance == null) {
            synchronized (FYGURLManager.class) {
                if (instance == null) {
                    instance = new FYGStorage();
                }
            }
        }
        return instance;
    }

    private FYGStorage() {

    }

    /**
     * Returns true only when the stored value equals gameVersion. Otherwise it stores gameVersion and
     * returns false, so the first call for a version reports false and later calls report true. Only one
     * value is kept per key, so a new version starts over.
     */
    public Boolean isActivity(String gameVersion) {
        String localId = storageUtils.getString(FY_STORAGE_APP_ACTIVITY);
        if (localId.equals(gameVersion)) {
            return true;
        } else {
            storageUtils.setString(FY_STORAGE_APP_ACTIVITY, gameVersion);
            return false;
        }
    }

    /**
     * Same check-and-mark rule as isActivity, with its own key, so the three flags are
     * independent.
     */
    public Boolean isCreateAccount(String userId) {
        String localId = storageUtils.getString(FY_STORAGE_APP_CREATE_USER);
        if (localId.equals(userId)) {
            return true;
        } else {
            storageUtils.setString(FY_STORAGE_APP_CREATE_USER, userId);
            return false;
        }
    }

    public Boolean isCreateRole(String roleId) {
        String localId = storageUtils.getString(FY_STORAGE_APP_CREATE_ROLE);
        if (localId.equals(roleId)) {
            return true;
        } else {
            storageUtils.setString(FY_STORAGE_APP_CREATE_ROLE, roleId);
            return false;
        }
    }

    /**
     * Empty ids are ignored, so an earlier stored id is kept.
     */
    public void saveChildChannelId(String childChannelId) {
        if(FYStringUtils.isEmpty(childChannelId)){
            return;
        }
        storageUtils.setString(FY_STORAGE_CHILD_CHANNEL_ID, childChannelId);
    }
}
