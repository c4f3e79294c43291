/*
 * Carries one mission's progress for a role: the mission name, status, level, the firstpass,
 * firstfail and firstenter values, three missionLevel fields and a user id. getParams writes every
 * field except extra into JSON. FYGameReportCompat.mission sends only roleId through firstenter,
 * leaving out the missionLevel fields and userId.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGMissionInfo {

    private String roleId;
    private String serverId;
    private String mission;
    private String status;
    private String level;
    private String firstpass;
    private String firstfail;
    private String firstenter;
    private String extra;

    /**
     * The userId field these accessors use is declared further down. Java allows a method to use a
     * field declared after it.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    private String missionLevel1;
    private String missionLevel2;
    private String missionLevel3;
    private String userId;

    /**
     * The missionLevel getters and getUserId return the field as stored, without clearNull, so
     * getParams puts whatever was set into the map, null included.
     */
    public String getMissionLevel1() {
        return missionLevel1;
    }

    public void setMissionLevel1(String missionLevel1) {
        this.missionLevel1 = missionLevel1;
    }

    public String getMissionLevel2() {
        return missionLevel2;
    }

    public void setMissionLevel2(String missionLevel2) {
        this.missionLevel2 = missionLevel2;
    }

    public String getMissionLevel3() {
        return missionLevel3;
    }

    public void setMissionLevel3(String missionLevel3) {
        this.missionLevel3 = missionLevel3;
    }

    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getMission() {
        return FYStringUtils.clearNull(mission);
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getStatus() {
        return FYStringUtils.clearNull(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return FYStringUtils.clearNull(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFirstpass() {
        return FYStringUtils.clearNull(firstpass);
    }

    public void setFirstpass(String firstpass) {
        this.firstpass = firstpass;
    }

    public String getFirstfail() {
        return FYStringUtils.clearNull(firstfail);
    }

    public void setFirstfail(String firstfail) {
        this.firstfail = firstfail;
    }

    public String getFirstenter() {
        return FYStringUtils.clearNull(firstenter);
    }

    public void setFirstenter(String firstenter) {
        this.firstenter = firstenter;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The JSON keys match the field names, unlike the pid and sid names that
     * FYGameReportCompat.mission uses for the same ids.
     */
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", getRoleId());
        params.put("serverId", getServerId());
        params.put("mission", getMission());
        params.put("status", getStatus());
        params.put("level", getLevel());
        params.put("firstpass", getFirstpass());
        params.put("firstfail", getFirstfail());
        params.put("firstenter", getFirstenter());
        params.put("missionLevel1", getMissionLevel1());
        params.put("missionLevel2", getMissionLevel2());
        params.put("missionLevel3", getMissionLevel3());
        params.put("userId",getUserId());
        return FYJSONUtils.mapToJSON(params);
    }
}
