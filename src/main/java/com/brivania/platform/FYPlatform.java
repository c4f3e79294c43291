/*
 * Single entry point that a host game calls for init, login, logout, account switch, user center,
 * payment and binding. One lazily created instance forwards each action to an FYAction held in
 * ifyAction, adding null guards only on doInit and doUserCenter. It also reports fixed SDK name
 * and version strings, and its onCreate lifecycle hook does nothing.
 */
package com.brivania.platform;

import android.app.Activity;

import com.brivania.platform.bean.FYPPayInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.manager.FYAction;
import com.brivania.platform.manager.FYActivityLifecycle;
import com.brivania.platform.manager.FYPlatformListener;
import com.brivania.platform.manager.IFYAction;
import com.brivania.platform.manager.IFYActivityLifecycle;

public class FYPlatform implements IFYAction, IFYActivityLifecycle {
    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    private static FYPlatform fyPlatform;

    public static FYPlatform getInstance() {
        if (fyPlatform == null) {
            fyPlatform = new FYPlatform();
        }
        return fyPlatform;
    }

    private IFYAction ifyAction;
    private IFYActivityLifecycle ifyActivityLifecycle;

    /**
     * Private, so instances come only from getInstance; both fields are still null here, so the
     * checks always pass and a new FYAction and FYActivityLifecycle are made.
     */
    private FYPlatform() {
        if (ifyAction == null) {
            ifyAction = new FYAction();
        }
        if (ifyActivityLifecycle == null) {
            ifyActivityLifecycle = new FYActivityLifecycle();
        }
    }

    //-----------------以下为接口实现-----------------------------
    @Override
    public void doInit(Activity activity, FYPlateConfig fyConfig, FYPlatformListener fyPlatformListener) {
        // Returns with no call or callback when the config or the activity is null, so the
        // listener hears nothing in that case; a null listener is not checked and goes on to
        // FYAction.
        if (fyConfig == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        ifyAction.doInit(activity, fyConfig, fyPlatformListener);
    }

    @Override
    public boolean isInit() {
        return false;
    }

    /**
     * doLogin, doLoginOut, doSwitchAccount and doPay forward their arguments unchecked, so any
     * null reaches FYAction as is.
     */
    @Override
    public void doLogin(Activity activity) {
        ifyAction.doLogin(activity);
    }

    @Override
    public void doLoginOut(Activity activity) {
        ifyAction.doLoginOut(activity);
    }

    @Override
    public void doSwitchAccount(Activity activity) {
        ifyAction.doSwitchAccount(activity);
    }

    @Override
    public void doUserCenter(Activity activity,FYUsercenterData fyUsercenterData) {
        // A null activity makes this a no-op; fyUsercenterData is passed on even when null.
        if (activity == null) {
            return;
        }
        ifyAction.doUserCenter(activity,fyUsercenterData);
    }

    @Override
    public void doPay(Activity activity, FYPPayInfo fyPayInfo) {
        ifyAction.doPay(activity, fyPayInfo);
    }

    @Override
    public FYPlatformListener getFYPlatformListener() {
        return ifyAction.getFYPlatformListener();
    }

    @Override
    public boolean verifyRealnamePay() {
        return ifyAction.verifyRealnamePay();
    }

    @Override
    public void bindingPlatform() {
        ifyAction.bindingPlatform();
    }

    @Override
    public void getCountryCode() {
        ifyAction.getCountryCode();
    }

    //-----------------以下为SDK版本信息-----------------------------
    public static final String FYPlatformName = "FYPlatform_oversea";
    public static final String FYPlatformVersion = "1.1.14-oversea2";

    //------------------以下为SDK生命周期--------------------------------
    @Override
    public void onCreate(Activity activity) {
    }

    public String version() {
        return FYPlatformVersion;
    }


    public String name() {
        return FYPlatformName;
    }


}
