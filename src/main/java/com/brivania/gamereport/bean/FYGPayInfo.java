/*
 * Holds one payment report's fields as strings and turns them into a JSON string. Callers fill the
 * object through the setters, which store values exactly as passed. Every getter sends its field
 * through FYStringUtils.clearNull on read, so that step runs on each access rather than when the
 * value is stored. getParams gathers the getters' results into a map keyed by field name and hands
 * it to FYJSONUtils.mapToJSON. FYGameReportController.getPayParams reads the same getters to build
 * a differently keyed map.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A mutable holder with no constructor logic: every field starts null until its setter runs, and
 * nothing in the class checks that a field was set before getParams is called.
 */
public class FYGPayInfo {
    /*
     * 角色所在服务ID
     */
    private String serverId;
    /*
     * 角色ID
     */
    private String roleId;
    /*
     * 角色名
     */
    private String roleName;
    /*
     * 角色等级
     */
    private String roleLevel;
    /*
     * SDK用户ID
     */
    private String userId;
    /*
     * SDK用户名称
     */
    private String username;
    /*
     * 充值平台（支付方式）
     */
    private String platform;
    /*
     * 订单ID
     */
    private String orderId;
    /*
     * 充值数量
     */
    private String amount;
    /*
     * 增加游戏币数量
     */
    private String getGold;
    /*
     * 角色VIP等级
     */
    private String vipLevel;
    /*
     * 充值商品ID
     */
    private String productId;
    /*
     * 充值商品名称
     */
    private String productName;
    /*
     * 游戏自定义数据
     */
    private String extra;
    /*
     * 是否沙盒 1：沙盒 0：正式支付
     */
    private String sandbox;
    /*
     * 内购类型
     */
    private String iapType;
    /*
     * 币种类型
     */
    private String coinType;
    /*
     * 游戏发布商
     */
    private String publishCompany;

    /**
     * Each getter follows this pattern: the raw field is never returned directly but is passed
     * through FYStringUtils.clearNull, so an unset field reaches callers in whatever form that
     * helper gives.
     */
    public String getProductId() {
        return FYStringUtils.clearNull(productId);
    }

    /**
     * Each setter follows this pattern: the value is stored as given, with no check or trim, so
     * normalisation happens only later in the matching getter.
     */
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
     * The amount stays a string, with no numeric parsing or range check, and goes out under the
     * key amount here and under payment in the controller.
     */
    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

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
     * Nothing here limits sandbox to the two values its field comment lists, so any string that is
     * set gets reported.
     */
    public String getSandbox() {
        return FYStringUtils.clearNull(sandbox);
    }

    public void setSandbox(String sandbox) {
        this.sandbox = sandbox;
    }

    public String getIapType() {
        return FYStringUtils.clearNull(iapType);
    }

    public void setIapType(String iapType) {
        this.iapType = iapType;
    }

    public String getCoinType() {
        return FYStringUtils.clearNull(coinType);
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getPublishCompany() {
        return FYStringUtils.clearNull(publishCompany);
    }

    public void setPublishCompany(String publishCompany) {
        this.publishCompany = publishCompany;
    }

    /**
     * Reads each value through its getter rather than its field, so every entry has gone through
     * clearNull. Seventeen keys named after the fields go into the map; extra is held by the class
     * but never placed in it. Because the map is a HashMap, the order of the puts below sets no
     * order on the entries.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productId", getProductId()); // 商品ID
        params.put("productName", getProductName()); // 商品名称
        params.put("serverId", getServerId()); // 服务器ID
        params.put("roleId", getRoleId()); // 角色ID
        params.put("roleName", getRoleName()); // 角色名
        params.put("roleLevel", getRoleLevel()); // 角色等级
        params.put("userId", getUserId()); // SDK用户ID
        params.put("username", getUsername()); // SDK用户名
        params.put("platform", getPlatform()); // 充值平台（支付方式）
        params.put("amount", getAmount()); // 充值金额
        params.put("getGold", getGetGold()); // 增加游戏币
        params.put("orderId", getOrderId()); // 订单号
        params.put("vipLevel", getVipLevel()); // VIP等级
        params.put("sandbox", getSandbox()); // 是否沙盒 1：沙盒 0：正式支付
        params.put("iapType", getIapType());// 内购类型
        params.put("coinType", getCoinType()); // 币种类型
        params.put("publishCompany", getPublishCompany()); // 游戏发布商
        // Serialisation is left wholly to FYJSONUtils.mapToJSON, and this method returns whatever
        // string it produces.
        return FYJSONUtils.mapToJSON(params);
    }
}
