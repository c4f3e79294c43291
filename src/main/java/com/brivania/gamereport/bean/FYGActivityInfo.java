/*
 * Carries the game version for the activation report. The field starts as an empty string, and
 * getParams turns it into a one-key JSON object named gameVersion.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGActivityInfo {

    private String gameVersion = "";

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameVersion", getGameVersion());
        return FYJSONUtils.mapToJSON(map);
    }
}
