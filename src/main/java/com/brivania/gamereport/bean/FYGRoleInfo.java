/*
 * Carries a game role's identity, level and owning SDK user, and turns them into JSON through
 * getParams. The setters store values raw, and the getters pass them through
 * FYStringUtils.clearNull. Both getParams and the controller's role builders call those getters.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGRoleInfo {
	/*
	 * 游戏角色ID
	 */
	private String roleId;
	/*
	 * 游戏角色名
	 */
	private String roleName;
	/*
	 * 服务器ID
	 */
	private String serverId;
	/*
	 * 角色对应的SDK用户ID
	 */
	private String userId;
	/*
	 * 当前角色等级
	 */
	private String level;
	/*
	 * 游戏自定义数据
	 */
	private String extra;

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

	/**
	 * The level is kept as a string, and no numeric check is applied to it.
	 */
	public String getLevel() {
		return FYStringUtils.clearNull(level);
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExtra() {
    	return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
    	this.extra = extra;
    }

    /**
     * Five keys are written, one per field except extra, which stays on the object and is
     * reachable only through getExtra.
     */
    public String getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("roleId", getRoleId()); // 角色ID
		params.put("roleName", getRoleName()); // 角色名
		params.put("serverId", getServerId()); // 服务器ID
		params.put("userId", getUserId()); // SDK用户ID
		params.put("level", getLevel()); // 角色等级
		return FYJSONUtils.mapToJSON(params);
	}
}
