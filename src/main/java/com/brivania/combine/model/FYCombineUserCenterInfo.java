/*
 * A holder for the role and server that the user center is opened for.
 * FYCombineContainer.doUserCenter copies five of its values into the platform's user-center data,
 * leaving out the server name, and getParams writes all six as JSON.
 */
package com.brivania.combine.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The role shown in the user center. Getters read through FYStringUtils.clearNull.
 */
public class FYCombineUserCenterInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;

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

    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The fields as JSON, for the debugger record.
     */
    public String getParams() {
        // The map is filled through the getters rather than the fields, so each value is what
        // clearNull returns. Because it is a HashMap, the keys come out of mapToJSON in no fixed
        // order.
        Map<String, String> map = new HashMap<>();
        map.put("roleId", getRoleId());
        map.put("roleName", getRoleName());
        map.put("roleLevel", getRoleLevel());
        map.put("serverId", getServerId());
        map.put("serverName", getServerName());
        map.put("vipLevel", getVipLevel());
        return FYJSONUtils.mapToJSON(map);
    }
}
