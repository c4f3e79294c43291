/*
 * Carries the open type and overtime for an app-open report. Unlike the other beans it has no
 * getParams, and getOpenType returns its field without clearNull, while the other two getters use
 * it.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYStringUtils;

public class FYGOpenInfo {

    private String openType;
    private String overtime;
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
