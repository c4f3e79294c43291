/*
 * Keeps the player's role in one shared instance, which the game sets before it opens the user
 * center and which the pages read later. The constructor is private, so getInstence is the only
 * way to reach the instance.
 */
package com.brivania.platform.bean;

/**
 * The player's role, which the game fills through getInstence() before opening the user center;
 * the welfare page sends it. Every field starts as "".
 */
public class FYUsercenterData {
    private static FYUsercenterData data;

    /**
     * Levels and ids are held as strings too, so nothing here parses a number.
     */
    private String playerId = "";
    private String playerName = "";
    private String playerLevel = "";
    private String serverId = "";
    private String vipLevel = "";

    /**
     * Made on the first call, without locking; the same object lives for the process, so a role
     * set once stays until it is overwritten.
     */
    public static FYUsercenterData getInstence() {
        if (data == null) {
            data = new FYUsercenterData();
        }
        return data;
    }

    private FYUsercenterData() {
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
