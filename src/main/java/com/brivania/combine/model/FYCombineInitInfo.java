/*
 * Carries the game version into FYCombine.doInit; getParams renders it as a one-entry JSON object.
 */
package com.brivania.combine.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYCombineInitInfo {
    private String gameVersion; //游戏版本号

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * The fields as JSON, for the debugger record.
     */
    public String getParams() {
        Map<String, String> map = new HashMap<>();
        // Reads through the getter, so an unset version goes in as clearNull returns it, not as
        // the raw field.
        map.put("gameVersion", getGameVersion());
        return FYJSONUtils.mapToJSON(map);
    }
}
