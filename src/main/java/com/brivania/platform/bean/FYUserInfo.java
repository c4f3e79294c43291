/*
 * Plain holder of one account's ids, names, token and visitor flag. SPLocalModel builds it after a
 * login, and FYUserDataStorage builds it when reading the history. Every field starts as "", so a
 * getter gives "" rather than null until it is set.
 */
package com.brivania.platform.bean;

/**
 * One account: the one the game is told about on login, and each entry of the login history.
 */
public class FYUserInfo {
    /**
     * Stored under the key "uid" in the saved history.
     */
    private String userId = "";
    /**
     * The key that the history and the auto-login store use to tell accounts apart.
     */
    private String uuid = "";
    private String username = "";
    private String nickname = "";
    private String token = "";
    private String isvisitor = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsvisitor() {
        return isvisitor;
    }

    public void setIsvisitor(String isvisitor) {
        this.isvisitor = isvisitor;
    }
}
