/*
 * Builds the ad report base URL from the dev or release template by putting the core config's app
 * id into its {app_id} placeholder. isDev starts false, so the release template applies until
 * setDev(true) is called.
 */
package com.brivania.adreport.manager;

import com.brivania.core.manager.FYCoreConfigManager;

public class FYADURLManager {
    private static FYADURLManager instance;

    public static final String DEV_BASE_URL = "https://{app_id}-ad-dev.adreport.example/v1/";//开发环境
    public static final String DIS_BASE_URL = "https://{app_id}-ad.adreport.example/v1/";//发布环境

    private boolean isDev;

    public static FYADURLManager getInstance() {
        if (instance == null) {
            synchronized (FYADURLManager.class) {
                if (instance == null) {
                    instance = new FYADURLManager();
                }
            }
        }
        return instance;
    }

    private FYADURLManager() {

    }

    /**
     * Ends in "/": FYADReport appends the action.
     */
    public String baseUrl() {
        String url = isDev ? DEV_BASE_URL : DIS_BASE_URL;
        // The replacement happens on every call, so a change to FY_GAME_APPID shows up in the next
        // URL.
        return url.replace("{app_id}", FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }

    public void setDev(boolean dev) {
        isDev = dev;
    }
}
