/*
 * Holds an SDK user's ID and name and serialises both to JSON, reading them through getters that
 * apply FYStringUtils.clearNull.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Both fields start as empty strings rather than null, though the setters still accept any value,
 * null included.
 */
public class FYGUserInfo {
	/*
	 * SDK用户ID
	 */
	private String userId = "";
	/*
	 * SDK用户名
	 */
	private String username = "";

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

	public String getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", getUserId());
		params.put("username", getUsername());
		return FYJSONUtils.mapToJSON(params);
	}
}
