/*
 * Joins a dev or release base URL with the login-check and order-create paths. The base ends in a
 * slash and the paths start without one, so plain concatenation yields a single separator. isDev
 * starts false, so release is used until setIsDev(true) is called.
 */
package com.brivania.combine.manager;

public class FYCombineURLManager {
    private static FYCombineURLManager fyCombineURLManager;

    public static final String DEV_BASE_URL = "http://combine-dev.example/";//开发环境
    public static final String DIS_BASE_URL = "https://combine.example/";//发布环境
    public static final String LOGIN_CHECK_PATH = "v1/login/check";
    public static final String ORDER_CREATE_PATH = "v1/order/create";

    private boolean isDev;

    public static FYCombineURLManager getInstance() {
        if (fyCombineURLManager == null) {
            synchronized (FYCombineURLManager.class) {
                if (fyCombineURLManager == null) {
                    fyCombineURLManager = new FYCombineURLManager();
                }
            }
        }
        return fyCombineURLManager;
    }

    private FYCombineURLManager() {

    }

    public String baseUrl() {
        return isDev ? DEV_BASE_URL : DIS_BASE_URL;
    }

    public String loginCheckUrl() {
        // Example: in release mode this is the release base followed by v1/login/check.
        return baseUrl() + LOGIN_CHECK_PATH;
    }

    public String orderCreateUrl() {
        return baseUrl() + ORDER_CREATE_PATH;
    }

    public void setIsDev(boolean dev) {
        isDev = dev;
    }
}
