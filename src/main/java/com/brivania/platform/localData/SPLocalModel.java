/*
 * Connects server login replies to local storage and to the game. setLoginInfo copies the reply
 * into the shared FYLoginUserInfo and builds an FYUserInfo from it. It saves that account at the
 * head of the history and as the only auto-login user, and only then tells the game's listener.
 * The read methods go through FYUserDataStorage using the application context.
 */
package com.brivania.platform.localData;

import android.content.Context;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.manager.FYPlatformListener;

import java.util.List;

import org.json.JSONObject;

/**
 * The logged-in account and the accounts kept on the device. Every login, register and bind reply
 * passes through setLoginInfo.
 */
public class SPLocalModel {
    private static SPLocalModel instance;

    /**
     * Made on first use, without locking; the class keeps no state of its own, so any instance
     * behaves the same.
     */
    public static SPLocalModel getInstance() {
        if (instance == null) {
            instance = new SPLocalModel();
        }
        return instance;
    }

    /**
     * Takes the "data" object of a login reply: fills FYLoginUserInfo, keeps the account first in
     * the login history and as the auto-login user, then tells the game the login succeeded.
     */
    public void setLoginInfo(JSONObject data) {
        // data must not be null, or the first optString throws; each optString gives "" for a
        // missing key, so fields absent from the reply overwrite earlier values with "".
        FYLoginUserInfo login = FYLoginUserInfo.getInstence();
        login.setToken(data.optString(FYLoginUserInfo.TOKEN));
        login.setUserId(data.optString(FYLoginUserInfo.USERID));
        login.setNickname(data.optString(FYLoginUserInfo.NICKNAME));
        login.setUsername(data.optString(FYLoginUserInfo.USERNAME));
        login.setPassword(data.optString(FYLoginUserInfo.PASSWORD));
        login.setUuid(data.optString(FYLoginUserInfo.UUID));
        login.setTime(data.optString(FYLoginUserInfo.TIME));
        login.setSessionid(data.optString(FYLoginUserInfo.SESSIONID));
        login.setIsvisitor(data.optString(FYLoginUserInfo.ISVISITOR));
        login.setIsRealName(data.optString(FYLoginUserInfo.ISRealName));
        // The login dialogs read the count as a number, so a reply without one counts as 0.
        login.setLogincount(data.optString(FYLoginUserInfo.LoginCount, "0"));
        login.setAnnouncement(data.optString(FYLoginUserInfo.Announcement));
        login.setCountCodeName(data.optString(FYLoginUserInfo.COUNTRYCODENAME));
        login.setAvatar(data.optString("avatar"));

        // Only the fields that the history keeps are copied; the password, session and the rest
        // stay in FYLoginUserInfo alone.
        FYUserInfo user = new FYUserInfo();
        user.setUserId(login.getUserId());
        user.setUuid(login.getUuid());
        user.setUsername(login.getUsername());
        user.setNickname(login.getNickname());
        user.setToken(login.getToken());
        user.setIsvisitor(login.getIsvisitor());

        Context context = FYAPP.getInstance().getApplication();
        // Saved before the listener runs, so by the time loginSuccess is called the history and
        // the auto-login entry are already updated.
        FYUserDataStorage.saveHistoryUser(context, user);
        FYUserDataStorage.saveAutoLoginUser(context, user);

        // The listener is there once the game has called doInit.
        FYPlatformListener listener = FYPlatform.getInstance().getFYPlatformListener();
        if (listener != null) {
            listener.loginSuccess(user);
        }
    }

    public boolean isExistAutoLoginUser() {
        // True for any non-empty stored value, even one that is not valid JSON.
        return !"".equals(FYUserDataStorage.loadAutoLoginUsers(FYAPP.getInstance().getApplication()));
    }

    /**
     * The login history, most recent first, or null when it is empty.
     */
    public List<FYUserInfo> getHistoryUsers() {
        List<FYUserInfo> users = FYUserDataStorage.loadHistoryUsers(FYAPP.getInstance().getApplication());
        // Gives null rather than an empty list, so callers must check for null, not for emptiness.
        return users.isEmpty() ? null : users;
    }
}
