/*
 * Holds the sixteen string fields of one purchase, which the game fills and passes to
 * FYCombine.doPay. Setters store exactly what they are given, and getters return it through
 * FYStringUtils.clearNull. getParams copies every field through its getter into a map under the
 * field's own name and renders it as JSON, so unset fields still appear as keys. The script
 * bridge's doPay JSON in the example uses these same names: roleId, productId, amount, orderId and
 * notifyURL.
 */
package com.brivania.combine.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game pays for: its role, the product, the amount and its own order id, and notifyURL, where the game's server hears of the payment. Getters read through FYStringUtils.clearNull.
 */
public class FYCombinePayInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * The example leaves this empty on one purchase to get the field-left-empty answer.
     */
    private String productId;
    private String productName;
    /**
     * Kept as text, for example 0.99, and passed on as given; this class does no numeric check.
     */
    private String amount;
    /**
     * The game's own order id; the example uses a new one for each purchase: order-1, order-3,
     * order-4 and order-5.
     */
    private String orderId;
    private String notifyURL;
    private String vipLevel;
    private String coinType;
    private String extra;
    /**
     * Stored and reported in getParams like the other fields; nothing in this class relates it to
     * amount or currency.
     */
    private String amountExchange;
    private String currency;
    private String countryCode;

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

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return FYStringUtils.clearNull(serverName);
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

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

    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getNotifyURL() {
        return FYStringUtils.clearNull(notifyURL);
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getCoinType() {
        return FYStringUtils.clearNull(coinType);
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAmountExchange() {
        return FYStringUtils.clearNull(amountExchange);
    }

    public void setAmountExchange(String amountExchange) {
        this.amountExchange = amountExchange;
    }

    public String getCurrency() {
        return FYStringUtils.clearNull(currency);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountryCode() {
        return FYStringUtils.clearNull(countryCode);
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * The fields as JSON, for the debugger record.
     */
    public String getParams() {
        // There are sixteen puts, one per field, so a new field needs a line here too or it will
        // be missing from the debugger record. The HashMap has no defined order, so readers of the
        // JSON must look fields up by name.
        Map<String, String> map = new HashMap<>();
        map.put("roleId", getRoleId());
        map.put("roleName", getRoleName());
        map.put("roleLevel", getRoleLevel());
        map.put("serverId", getServerId());
        map.put("serverName", getServerName());
        map.put("productId", getProductId());
        map.put("productName", getProductName());
        map.put("amount", getAmount());
        map.put("orderId", getOrderId());
        map.put("notifyURL", getNotifyURL());
        map.put("vipLevel", getVipLevel());
        map.put("coinType", getCoinType());
        map.put("extra", getExtra());
        map.put("amountExchange", getAmountExchange());
        map.put("currency", getCurrency());
        map.put("countryCode", getCountryCode());
        return FYJSONUtils.mapToJSON(map);
    }
}
