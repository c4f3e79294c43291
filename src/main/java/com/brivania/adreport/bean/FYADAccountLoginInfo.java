/*
 * Holds the user ID and extra field for an account-login report. Each getter returns its field
 * through FYStringUtils.clearNull, and getParams turns only the user ID into JSON with
 * FYJSONUtils.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道上报账号登录信息
 */
public class FYADAccountLoginInfo {
    /** 值类型String;用户ID */
    private String userId;
    /** 值类型String;拓展字段 */
    private String extra;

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
     * extra is never put in the map, so it never reaches the JSON.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        return FYJSONUtils.mapToJSON(params);
    }
}
