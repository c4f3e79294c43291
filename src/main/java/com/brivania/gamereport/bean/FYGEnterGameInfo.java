/*
 * Carries the role, server and user ids for an enter-game report, and every getter passes its
 * field through clearNull. getParams puts the three ids, but not extra, into a JSON object with
 * camelCase keys. FYGameReportCompat.enterGame sends the same ids under the names pid, sid and
 * uid.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGEnterGameInfo {

    private String roleId;
    private String serverId;
    private String userId;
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

    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", getRoleId());
        params.put("serverId", getServerId());
        params.put("userId", getUserId());
        return FYJSONUtils.mapToJSON(params);
    }
}
