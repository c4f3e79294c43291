/*
 * Contract of platform entry points that FYAction implements. doInit must run first, because it
 * stores the listener and fills the API settings that the login, pay and country-code methods rely
 * on.
 */
package com.brivania.platform.manager;

import android.app.Activity;

import com.brivania.platform.bean.FYPPayInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.FYPlateConfig;

/**
 * 平台管理层解耦使用
 */

public interface IFYAction {

    // 初始化接口
    void doInit(Activity activity, FYPlateConfig fyConfig, FYPlatformListener yiPlatformListener);

    boolean isInit();

    // 执行登录
    void doLogin(Activity activity);

    // 登出
    void doLoginOut(Activity activity);

    // 切换账号
    void doSwitchAccount(Activity activity);

    // 打开个人中心
    void doUserCenter(Activity activity, FYUsercenterData yiUsercenterData);

    // 付款
    void doPay(Activity activity, FYPPayInfo payInfo);

    /**
     * Returns the listener given to doInit, or null before doInit runs.
     */
    FYPlatformListener getFYPlatformListener();

    //实名认证检查
    boolean verifyRealnamePay();

    //游客绑定其它平台手机提示框
    void bindingPlatform();

    /**
     * The result is not returned here; it arrives through
     * FYPlatformListener.getCountryCodeSuccess.
     */
    void getCountryCode();

}
