/*
 * A process-wide singleton whose one flag picks between dev and production base URLs for login,
 * billing and package config. Flipping the flag with setDev switches all three getters at once,
 * but strings already handed out keep their old value.
 */
package com.brivania.platform.urlmanager;

public class FYPDebugConfig {

    /**
     * Starts false, so production URLs are returned until setDev(true) is called.
     */
    private boolean isDev;
    private static FYPDebugConfig instance;

    private static final String FY_LOGIN_DEV_BASE_URL   = "http://login-dev.example/";
    private static final String FY_LOGIN_BASE_URL       = "https://login.example/";

    private static final String FY_CONFIG_URL           = FY_LOGIN_BASE_URL + "api/config/package/";
    private static final String FY_DEV_CONFIG_URL       = FY_LOGIN_DEV_BASE_URL + "api/config/package/";

    private static final String PayUrl                  = "https://billing.example/";
    private static final String PayDevUrl               = "http://billing-dev.example/";

    private FYPDebugConfig() {
        this.isDev = false;
    }

    public static FYPDebugConfig getInstance() {
        // The lock is only taken while no instance exists, and the second null check stops two
        // threads that both passed the first check from creating two instances.
        if (instance == null) {
            synchronized (FYPDebugConfig.class){
                if (instance == null) {
                    instance = new FYPDebugConfig();
                }
            }
        }
        return instance;
    }

    public String baseLoginUrl() {
        return isDev ? FY_LOGIN_DEV_BASE_URL : FY_LOGIN_BASE_URL;
    }

    public String basePaynUrl() {
        return isDev ? PayDevUrl : PayUrl;
    }

    public String baseConfigUrl() {
        return isDev ? FY_DEV_CONFIG_URL : FY_CONFIG_URL;
    }

    public boolean isDev() {
        return isDev;
    }

    public void setDev(boolean dev) {
        isDev = dev;
    }
}
