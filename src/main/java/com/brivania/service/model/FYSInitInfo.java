/*
 * Holds role, server, game-version, user and extra strings. Every getter passes its field through
 * FYStringUtils.clearNull, so callers never see the raw stored value. getParams serialises four of
 * the fields into a JSON string through FYJSONUtils.mapToJSON.
 */
package com.brivania.service.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYSInitInfo {
    private String roleId;
    private String serverId;
    private String gameVersion;
    private String userId;
    /**
     * extra is reachable only through getExtra and is not part of getParams.
     */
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

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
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
     * The setters store values as given, including null, and each null is cleared when read. The
     * extra field is left out of this JSON.
     */
    public String getParams() {
        Map param = new HashMap();
        param.put("roleId", FYStringUtils.clearNull(roleId));
        param.put("serverId", FYStringUtils.clearNull(serverId));
        param.put("gameVersion", FYStringUtils.clearNull(gameVersion));
        param.put("userId", FYStringUtils.clearNull(userId));
        return FYJSONUtils.mapToJSON(param);
    }
}
