/*
 * Holds the open type, the time since the last game entry and an extra field for an app-open
 * report. It has no getParams, and getOpenType returns its field as set, while the other getters
 * go through FYStringUtils.clearNull.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYStringUtils;

/**
 * 渠道上报打开信息
 */
public class FYADOpenInfo {
    /** 值类型String;打开app的方式 */
    private String openType;
    /** 值类型String;距上一次进入游戏的时间 */
    private String overtime;
    /** 值类型String;拓展字段 */
    private String extra;

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOvertime() {
        return FYStringUtils.clearNull(overtime);
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
