/*
 * Singleton that selects the service URLs from a dev flag. The base URL is a constant per mode.
 * The domain and config templates replace {app_id} with FY_GAME_APPID, which is read from
 * FYCoreConfigManager on every call.
 */
package com.brivania.service.manager;

import com.brivania.core.manager.FYCoreConfigManager;

public class FYSUrlManager {

    public static final String FYSUrlManagerBaseUrl = "https://sdkcdn.service.example/cs/";
    public static final String FYSUrlManagerDevBaseUrl = "http://sdk.cdn-dev.example/cs/";
    private static final String FYSUrlManagerDomainUrl = "https://{app_id}-open.service.example/";
    private static final String FYSUrlManagerDevDomainUrl = "http://{app_id}-open.dev.example/";
    private static final String FYSUrlManagerConfigUrl = "https://{app_id}-open.service.example/v1/qnc/";
    private static final String FYSUrlManagerDevConfigUrl = "http://{app_id}-dev-api.dev.example/v1/qnc/";
    /**
     * Defaults to false, so production URLs are returned until setDev(true) is called.
     */
    private boolean isDev;
    private static FYSUrlManager instance;

    private FYSUrlManager() {
    }

    public static FYSUrlManager getInstance() {
        if (instance == null) {
            // Created lazily on the first call, with no locking.
            instance = new FYSUrlManager();
        }
        return instance;
    }

    public boolean isDev() {
        return isDev;
    }

    public void setDev(boolean dev) {
        isDev = dev;
    }

    public String baseUrl() {
        return isDev ? FYSUrlManagerDevBaseUrl : FYSUrlManagerBaseUrl;
    }

    public String domainUrl() {
        // Because the app id is read at call time, setting it after startup changes the URL
        // returned. The replace call substitutes every occurrence of the placeholder.
        return (isDev ? FYSUrlManagerDevDomainUrl : FYSUrlManagerDomainUrl).replace("{app_id}", FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }

    public String configUrl() {
        return (isDev ? FYSUrlManagerDevConfigUrl : FYSUrlManagerConfigUrl).replace("{app_id}", FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }
}
