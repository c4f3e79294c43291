/*
 * Holds the user id for an account login report. getParams serializes only userId to JSON, and
 * extra is read neither there nor by FYGameReportCompat.accountLogin.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGAccountLoginInfo {

    private String userId;
    private String extra;//扩展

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
        params.put("userId", getUserId());
        return FYJSONUtils.mapToJSON(params);
    }
}
