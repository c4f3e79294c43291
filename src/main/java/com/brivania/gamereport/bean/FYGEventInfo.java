/*
 * Carries one named event with a single key and value, plus the role, server and user ids it
 * belongs to. getParams serializes every field except extra into JSON. FYGameReportCompat.event
 * sends the event, key, value, role and server id, but not the user id.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGEventInfo {

    private String event;
    private String key;
    private String value;
    private String roleId;
    private String serverId;
    private String userId;
    private String extra;

    /**
     * Returns the field unchanged, unlike the other getters here, which go through clearNull.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return FYStringUtils.clearNull(event);
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getKey() {
        return FYStringUtils.clearNull(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return FYStringUtils.clearNull(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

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

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The JSON keys here are singular, while the report query in FYGameReportCompat uses events,
     * keys and values.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("event", getEvent());
        params.put("key", getKey());
        params.put("value", getValue());
        params.put("roleId", getRoleId());
        params.put("serverId", getServerId());
        params.put("userId",getUserId());
        return FYJSONUtils.mapToJSON(params);
    }
}
