/*
 * Role and server fields are stored as given and may be null; every getter passes its field
 * through clearNull. getParams uses clearNull too and serialises eight of the fields to JSON
 * through FYJSONUtils.
 */
package com.brivania.service.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYServiceInfo {
    /**
     * Stored raw; only the getters and getParams normalise a null.
     */
    private String serverId;
    private String serverName;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String gameVersion;
    private String extra;

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * serverName has no getter; only getParams reads it.
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Eight keys: extra is left out. Each value goes through clearNull, so a field never set still
     * appears as a key.
     */
    public String getParams() {
        Map param = new HashMap();
        param.put("serverId", FYStringUtils.clearNull(serverId));
        param.put("serverName", FYStringUtils.clearNull(serverName));
        param.put("userId", FYStringUtils.clearNull(userId));
        param.put("roleId", FYStringUtils.clearNull(roleId));
        param.put("roleName", FYStringUtils.clearNull(roleName));
        param.put("roleLevel", FYStringUtils.clearNull(roleLevel));
        param.put("vipLevel", FYStringUtils.clearNull(vipLevel));
        param.put("gameVersion", FYStringUtils.clearNull(gameVersion));
        return FYJSONUtils.mapToJSON(param);
    }
}
