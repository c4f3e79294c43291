/*
 * Builds the billing server addresses for payment requests. A lazily made shared instance holds
 * one dev flag, and baseUrl picks the development or the release base from it. iabVerifyUrl
 * appends the verify path to that base. Each call reads the flag as it stands, so setDev must run
 * before the URLs are read.
 */
package com.brivania.pay.manager;

public class FYPayURLManager {
    private static FYPayURLManager fyPayURLManager;

    public static final String DEV_BASE_URL = "http://billing-dev.example/";//开发环境
    public static final String DIS_BASE_URL = "https://billing.example/";//发布环境
    public static final String IAB_VERIFY_PATH = "iab/verify";

    /**
     * False until setDev is called, so the release base is used by default.
     */
    private boolean isDev;

    public static FYPayURLManager getInstance() {
        if (fyPayURLManager == null) {
            synchronized (FYPayURLManager.class) {
                if (fyPayURLManager == null) {
                    fyPayURLManager = new FYPayURLManager();
                }
            }
        }
        return fyPayURLManager;
    }

    private FYPayURLManager() {

    }

    public String baseUrl() {
        return isDev ? DEV_BASE_URL : DIS_BASE_URL;
    }

    /**
     * Where a Google Play purchase is verified before it is consumed.
     */
    public String iabVerifyUrl() {
        return baseUrl() + IAB_VERIFY_PATH;
    }

    public void setDev(boolean dev) {
        isDev = dev;
    }
}
