/*
 * Callbacks from the platform to the game; FYAction calls initFinish, logoutFinish and
 * getCountryCodeSuccess, all asynchronously or after a user action.
 */
package com.brivania.platform.manager;

import com.brivania.platform.bean.FYUserInfo;

/**
 * 回调到游戏侧的接口
 */

public interface FYPlatformListener {

    /**
     * FYAction passes true only once every APIConfig value has been stored.
     */
    void initFinish(boolean isSucess);

    void loginSuccess(FYUserInfo yiUserInfo);

    void loginCancel();

    void loginFailure();

    void paySuccess();

    void payCancel();

    void payFailure();

    void logoutFinish();

    //未进行实名认证
    void verifyRealName();

    void getCountryCodeSuccess(String countryCode);
}
