/*
 * Holds role, server and user IDs plus an extra field for a login report. Each setter stores its
 * value as given, and each getter returns it through FYStringUtils.clearNull. getParams and the
 * report controller's login map both read the values through those getters.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道上报登陆信息
 */
public class FYADLoginInfo {
    /** 值类型String;游戏内角色ID */
    private String roleId;
    /** 值类型String;游戏服ID */
    private String serverId;
    /** 值类型String;用户ID */
    private String userId;
    /** 值类型String;拓展字段 */
    private String extra;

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

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Puts the three IDs under their field names and serializes them with FYJSONUtils; extra is
     * not included. The controller instead sends the role and server IDs joined as pid.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", getRoleId());
        params.put("serverId", getServerId());
        params.put("userId", getUserId());
        return FYJSONUtils.mapToJSON(params);
    }
}
