/*
 * Carries the game version and extra field for an activation report, and each getter returns its
 * field through FYStringUtils.clearNull.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道上报激活信息
 */
public class FYADActivityInfo {
    /** 值类型String;游戏版本 */
    private String gameVersion;
    /** 值类型String;拓展字段 */
    private String extra;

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
     * Builds a one-key map of gameVersion, read through its getter rather than the raw field, and
     * serializes it with FYJSONUtils.mapToJSON; extra is left out.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameVersion", getGameVersion());
        return FYJSONUtils.mapToJSON(params);
    }
}
