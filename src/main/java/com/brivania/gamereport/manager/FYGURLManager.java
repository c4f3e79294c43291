/*
 * Builds the report service's base URL. A lazily created singleton holds a dev flag that picks one
 * of two URL templates, and baseUrl puts the core config's game app id in place of the {app_id}
 * placeholder.
 */
package com.brivania.gamereport.manager;

import com.brivania.core.manager.FYCoreConfigManager;

public class FYGURLManager {
    private static FYGURLManager fyReportURLManager;

    public static final String DEV_BASE_URL = "https://{app_id}-logger.report.example/v1/";//开发环境
    public static final String DIS_BASE_URL = "https://{app_id}-logger.report.example/v1/";//发布环境

    private boolean isDev;

    /**
     * Lazily creates the single instance, checking again inside the class lock so that two first
     * calls at once still build only one object.
     */
    public static FYGURLManager getInstance() {
        if (fyReportURLManager == null) {
            synchronized (FYGURLManager.class) {
                if (fyReportURLManager == null) {
                    fyReportURLManager = new FYGURLManager();
                }
            }
        }
        return fyReportURLManager;
    }

    private FYGURLManager() {

    }

    public String baseUrl() {
        String url = isDev ? DEV_BASE_URL : DIS_BASE_URL;
        // The app id is read on every call, so it must be set in the core config before a URL is
        // built; every {app_id} in the template is replaced.
        return url.replace("{app_id}", FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }

    public boolean isDev() {
        return isDev;
    }

    public void setDev(boolean dev) {
        isDev = dev;
    }
}
