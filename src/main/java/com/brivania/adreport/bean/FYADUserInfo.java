/*
 * Holds the user ID, username and extra field for a user report. It is the only report bean whose
 * fields are initialized to empty strings instead of null, and those initial values still pass
 * through clearNull in the getters.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道上报用户信息
 */
public class FYADUserInfo {
    /** 值类型String;用户ID */
    private String userId = "";
    /** 值类型String;用户名 */
    private String username = "";
    /** 值类型String;拓展字段 */
    private String extra = "";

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

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Serializes userId and username to JSON and leaves extra out. The controller sends the same
     * user ID under the key uid.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("username", getUsername());
        return FYJSONUtils.mapToJSON(params);
    }
}
