/*
 * Carries one consumption record, meaning what a role spent of an item or of virtual currency and
 * what remained, and converts it to JSON. Setters store raw strings, getters pass each field
 * through FYStringUtils.clearNull, and getParams builds its map from those getters.
 * FYGameReportController.getRecordParams reads the same getters for its own set of keys.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * All twelve fields are strings, so counts are never checked against each other. For example,
 * itemNum "3" with itemRemain "10" is accepted and reported exactly as set.
 */
public class FYGRecordInfo {
    /*
     * 游戏角色ID
     */
    private String roleId;
    /*
     * 服务器ID
     */
    private String serverId;
    /*
     * 消耗的任务名称
     */
    private String mission;
    /*
     * 消耗的道具
     */
    private String item;
    /*
     * 消耗的道具数量
     */
    private String itemNum;
    /*
     * 消耗道具后剩余的数量
     */
    private String itemRemain;
    /*
     * 消耗的虚拟币
     */
    private String currency;
    /*
     * 消耗的虚拟币数量
     */
    private String currencyNum;
    /*
     * 消耗后剩余虚拟币数量
     */
    private String currencyRemain;
    /*
     * 当时的等级
     */
    private String level;
    /*
     * 当时的VIP等级
     */
    private String vipLevel;
    /*
     * 其它相关的自定义数据
     */
    private String extra;

    /**
     * Each getter returns its field only after FYStringUtils.clearNull, so normalisation happens
     * on read, while the matching setter stores its value untouched.
     */
    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getMission() {
        return FYStringUtils.clearNull(mission);
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getItem() {
        return FYStringUtils.clearNull(item);
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItemNum() {
        return FYStringUtils.clearNull(itemNum);
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public String getItemRemain() {
        return FYStringUtils.clearNull(itemRemain);
    }

    public void setItemRemain(String itemRemain) {
        this.itemRemain = itemRemain;
    }

    public String getCurrency() {
        return FYStringUtils.clearNull(currency);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyNum() {
        return FYStringUtils.clearNull(currencyNum);
    }

    public void setCurrencyNum(String currencyNum) {
        this.currencyNum = currencyNum;
    }

    public String getCurrencyRemain() {
        return FYStringUtils.clearNull(currencyRemain);
    }

    public void setCurrencyRemain(String currencyRemain) {
        this.currencyRemain = currencyRemain;
    }

    public String getLevel() {
        return FYStringUtils.clearNull(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Eleven keys go into the map, one per field except extra, which has a getter and a setter but
     * is not serialised here. The key names are string literals equal to the field names, so
     * renaming a field does not change the JSON unless the literal here changes too.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roleId", getRoleId()); // 游戏角色ID
        params.put("serverId", getServerId()); // 服务器ID
        params.put("mission", getMission()); // 消耗的任务名称
        params.put("item", getItem()); // 消耗的道具
        params.put("itemNum", getItemNum()); // 消耗的道具数量
        params.put("itemRemain", getItemRemain()); // 消耗道具后剩余的数量
        params.put("currency", getCurrency()); // 消耗的虚拟币
        params.put("currencyNum", getCurrencyNum()); // 消耗的虚拟币数量
        params.put("currencyRemain", getCurrencyRemain()); // 消耗后剩余虚拟币数量
        params.put("level", getLevel()); // 当时的等级
        params.put("vipLevel", getVipLevel()); // 当时的VIP等级
        // The HashMap keeps no insertion order, and the JSON string is whatever
        // FYJSONUtils.mapToJSON returns for it.
        return FYJSONUtils.mapToJSON(params);
    }
}
