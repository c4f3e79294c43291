/*
 * Carries the ids of one login. FYGameReportCompat keeps the instance it receives and reads it
 * again on every heartbeat and on logout, so each of those reports uses whatever the setters hold
 * at that moment.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGLoginInfo {
    private String roleId;//角色id
    private String serverId;//区id
    private String userId;//用户id
    private String extra;//扩展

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
     * Serializes the three ids into a JSON object with camelCase keys; extra is left out.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", getRoleId());
        params.put("serverId", getServerId());
        params.put("userId", getUserId());
        return FYJSONUtils.mapToJSON(params);
    }
}
