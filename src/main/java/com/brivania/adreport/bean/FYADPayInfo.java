/*
 * Collects one recharge event as strings: product, server, role, user, platform, amount,
 * virtual-currency count, order number and VIP level. Setters store values as given, and every
 * getter returns its field through FYStringUtils.clearNull. getParams turns thirteen of the
 * fourteen fields into a JSON object. The report controller reads the same getters to fill its pay
 * map under its own key names.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道上报充值信息
 */
public class FYADPayInfo {
    /** 值类型String;商品ID */
    private String productId;
    /** 值类型String;商品名称 */
    private String productName;
    /** 值类型String;游戏服ID */
    private String serverId;
    /** 值类型String;角色 ID */
    private String roleId;
    /** 值类型String;角色名称 */
    private String roleName;
    /** 值类型String;游戏者的角色等级 */
    private String roleLevel;
    /** 值类型String;游戏者的用户id */
    private String userId;
    /** 值类型String;用户名 */
    private String username;
    /** 值类型String;联运平台 */
    private String platform;
    /** 值类型String;充值金额 */
    private String amount;
    /** 值类型String;虚拟币数量 */
    private String getGold;
    /** 值类型String;订单号 */
    private String orderId;
    /** 值类型String;VIP等级 */
    private String vipLevel;
    /** 值类型String;拓展字段 */
    private String extra;

    public String getProductId() {
        return FYStringUtils.clearNull(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return FYStringUtils.clearNull(productName);
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * The controller sends this value alone as pid for payments, whereas the login and enter-game
     * reports build pid as roleId_s serverId.
     */
    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return FYStringUtils.clearNull(roleName);
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * The controller sends this value under player_level. It is a string, so no numeric range is
     * checked here.
     */
    public String getRoleLevel() {
        return FYStringUtils.clearNull(roleLevel);
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPlatform() {
        return FYStringUtils.clearNull(platform);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * The amount is not parsed or checked. The controller forwards this getter's result as
     * payment, so whatever format the caller set is what gets reported.
     */
    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The getter is named getGetGold because the field itself is getGold. The JSON key stays
     * getGold, and the controller's key is get_gold.
     */
    public String getGetGold() {
        return FYStringUtils.clearNull(getGold);
    }

    public void setGetGold(String getGold) {
        this.getGold = getGold;
    }

    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The controller reports this value under the key vip.
     */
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
     * Keys match the field names, and the values are read through the getters so that each passes
     * through clearNull; extra is the one field left out. Because the map is a HashMap, key order
     * in the JSON is not tied to the order of these puts.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", getProductId());
        params.put("productName", getProductName());
        params.put("serverId", getServerId());
        params.put("roleId", getRoleId());
        params.put("roleName", getRoleName());
        params.put("roleLevel", getRoleLevel());
        params.put("userId", getUserId());
        params.put("username", getUsername());
        params.put("platform", getPlatform());
        params.put("amount", getAmount());
        params.put("getGold", getGetGold());
        params.put("orderId", getOrderId());
        params.put("vipLevel", getVipLevel());
        return FYJSONUtils.mapToJSON(params);
    }
}
