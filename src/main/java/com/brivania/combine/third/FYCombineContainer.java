/*
 * Bridges FYCombine's container protocol to this SDK's platform module and to Google Play billing.
 * doInit configures both from FYCoreConfigManager and registers two listeners. The listeners turn
 * platform and billing events into FYCombineResponse values with 0 for success, -1 for failure and
 * -2 for cancel, and pass them to the callback FYCombine set. Every platform call goes to
 * whichever activity FYAPP reports on top at that moment. A payment that must wait for a visitor's
 * pay tip is parked in mPendingPay until the tip lets it go on.
 */
package com.brivania.combine.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.debuger.FYDebugger;
import com.brivania.pay.FYPay;
import com.brivania.pay.model.FYPayInfo;
import com.brivania.pay.model.FYPayInitInfo;
import com.brivania.pay.model.FYPayResponse;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.manager.FYPlatformListener;
import com.brivania.platform.urlmanager.FYPDebugConfig;

import java.util.Map;

/**
 * The container FYCombine loads by name: it joins FYCombine to this SDK's own platform (FYPlatform: login,
 * switch account, user center, visitor pay check, country code) and to Google Play payment (FYPay). Pause,
 * setting, data collection and exit have no platform counterpart: pause and exit answer status 0 at once, so
 * that the game shows its own page, and the others do nothing.
 */
public class FYCombineContainer implements FYCombine.FYCombineContainerProtocol {
    /**
     * Every listener method calls this without a null check, so setCallback has to run before
     * doInit or any platform or billing event.
     */
    private FYCombine.FYCombineContainerCallback mCallback;
    // The payment waiting while a visitor sees the pay tip; the tip's "pay anyway" (verifyRealName) goes on.
    private FYPayInfo mPendingPay;

    /**
     * Each event here answers exactly one FYCombine callback. Login success carries uid and token,
     * which FYCombineLoginService.getParams sends on to the server check.
     */
    private FYPlatformListener mPlatformListener = new FYPlatformListener() {
        @Override
        public void initFinish(boolean isSucess) {
            // No separate result is reported for billing init. This answer reflects only the
            // platform's init.
            mCallback.initCallback(response(isSucess ? FYCombineResponse.SUCCESS : FYCombineResponse.FAILURE));
        }

        @Override
        public void loginSuccess(FYUserInfo yiUserInfo) {
            FYCombineResponse response = response(FYCombineResponse.SUCCESS);
            response.setDataValue("uid", yiUserInfo.getUserId());
            response.setDataValue("token", yiUserInfo.getToken());
            mCallback.loginCallback(response);
        }

        @Override
        public void loginCancel() {
            // -2 marks a cancel, so the game can tell a closed login page from a failed one.
            mCallback.loginCallback(response(-2));
        }

        @Override
        public void loginFailure() {
            mCallback.loginCallback(response(FYCombineResponse.FAILURE));
        }

        @Override
        public void paySuccess() {
            mCallback.payCallback(response(FYCombineResponse.SUCCESS));
        }

        @Override
        public void payCancel() {
            mCallback.payCallback(response(-2));
        }

        @Override
        public void payFailure() {
            mCallback.payCallback(response(FYCombineResponse.FAILURE));
        }

        @Override
        public void logoutFinish() {
            mCallback.logoutCallback(response(FYCombineResponse.SUCCESS));
        }

        @Override
        public void verifyRealName() {
            // Only a payment parked by doPay is sent on. Clearing it afterwards keeps a second
            // verifyRealName event from starting the same purchase twice.
            if (mPendingPay != null) {
                FYPay.getInstance().iab(mPendingPay);
                mPendingPay = null;
            }
        }

        @Override
        public void getCountryCodeSuccess(String countryCode) {
            FYCombineResponse response = response(FYCombineResponse.SUCCESS);
            response.setDataValue("country_code", countryCode);
            mCallback.getCountryCodeCallback(response);
        }
    };

    // 0 paid (with orderId, productId, token and time of the purchase), -1 failed, -2 cancelled.
    private FYPay.FYPayCallback mPayCallback = new FYPay.FYPayCallback() {
        @Override
        public void iabCallback(FYPayResponse payResponse) {
            FYCombineResponse response = response(payResponse.getStatus());
            response.setExtraMessage(payResponse.getMessage());
            // Every purchase value (order id, product id, token, time) is copied as is.
            // setDataValue skips nulls, so a missing value leaves no key.
            for (Map.Entry<String, Object> entry : payResponse.getDataMap().entrySet()) {
                response.setDataValue(entry.getKey(), entry.getValue());
            }
            mCallback.payCallback(response);
        }
    };

    public FYCombineContainer() {

    }

    @Override
    public void doInit(FYCombineInitInfo initInfo) {
        // The platform and billing modules get the same app id, key, channel and platform name as
        // the combine server requests. A blank config value reaches all of them alike.
        FYCoreConfigManager core = FYCoreConfigManager.getInstance();
        FYPlateConfig plateConfig = FYPlateConfig.getInstance();
        plateConfig.setAppId(core.FY_GAME_APPID);
        plateConfig.setAppKey(core.FY_GAME_APPKEY);
        plateConfig.setChannelId(core.FY_GAME_CHANNELID);
        plateConfig.setDeviceId(FYDeviceInfo.getDeviceUUID());
        plateConfig.setPlatform(FYCombineConfigManager.getInstance().FY_PLATFORM_NAME);
        // getActivity is read now, so doInit needs an activity already created or resumed. Without
        // one, null is passed.
        FYPlatform.getInstance().doInit(getActivity(), plateConfig, mPlatformListener);

        FYPayInitInfo payInitInfo = new FYPayInitInfo();
        payInitInfo.setAppId(core.FY_GAME_APPID);
        payInitInfo.setAppKey(core.FY_GAME_APPKEY);
        payInitInfo.setChannelId(core.FY_GAME_CHANNELID);
        payInitInfo.setPlatformName(FYCombineConfigManager.getInstance().FY_PLATFORM_NAME);
        payInitInfo.setOrientation(core.FY_GAME_ORIENTATION);
        // The init result comes back only through mPlatformListener.initFinish. Nothing here waits
        // for billing.
        FYPay.getInstance().doInit(payInitInfo, mPayCallback);

        FYDebugger.getInstance().registModuleVersion(FYPlatform.getInstance().name(), FYPlatform.getInstance().version());
        FYDebugger.getInstance().registModuleVersion(FYPay.getInstance().name(), FYPay.getInstance().version());
    }

    @Override
    public void doLogin() {
        FYPlatform.getInstance().doLogin(getActivity());
    }

    @Override
    public void doLogout() {
        // The platform's stored login user is cleared before the platform logs out. logoutFinish
        // then reports success.
        FYLoginUserInfo.getInstence().clear();
        FYPlatform.getInstance().doLoginOut(getActivity());
    }

    @Override
    public void doSwitchAccount() {
        FYPlatform.getInstance().doSwitchAccount(getActivity());
    }

    /**
     * orderInfo is the combine server's order: its order_id is the order the purchase pays.
     */
    @Override
    public void doPay(FYCombinePayInfo payInfo, FYCombineResponse orderInfo) {
        FYPayInfo info = new FYPayInfo();
        // order_id is the combine server's order from FYCombinePayService. If it is missing,
        // String.valueOf makes it the text "null".
        info.setOrderId(String.valueOf(orderInfo.getDataValue("order_id")));
        info.setProductId(payInfo.getProductId());
        info.setAmount(payInfo.getAmount());
        info.setRoleId(payInfo.getRoleId());
        info.setExtra(payInfo.getExtra());
        // True when the player is a visitor who has to see the pay tip first. In that case billing
        // never starts from here.
        if (FYPlatform.getInstance().verifyRealnamePay()) {
            // The forced tip only offers binding, so the payment fails; the other tip's "pay anyway" goes on.
            if ("1".equals(APIConfig.getInstance().getVisitor_bind_pay())) {
                // With visitor_bind_pay "1", the payment ends at once with -1.
                mCallback.payCallback(response(FYCombineResponse.FAILURE));
            } else {
                // Otherwise the payment is parked and waits for verifyRealName. A second doPay
                // before that replaces the parked one, and nothing reaches payCallback until
                // billing answers.
                mPendingPay = info;
            }
            return;
        }
        FYPay.getInstance().iab(info);
    }

    @Override
    public void doPause() {
        // Pause and exit answer success straight away without calling the platform.
        mCallback.pauseCallback(response(FYCombineResponse.SUCCESS));
    }

    @Override
    public void doSetting(boolean visible) {

    }

    @Override
    public void doUserCenter(FYCombineUserCenterInfo userCenterInfo) {
        FYUsercenterData data = FYUsercenterData.getInstence();
        // Server name is not among the copied fields, and the data object is the platform's shared
        // instance, so values from the previous call stay until they are overwritten.
        data.setPlayerId(userCenterInfo.getRoleId());
        data.setPlayerName(userCenterInfo.getRoleName());
        data.setPlayerLevel(userCenterInfo.getRoleLevel());
        data.setServerId(userCenterInfo.getServerId());
        data.setVipLevel(userCenterInfo.getVipLevel());
        FYPlatform.getInstance().doUserCenter(getActivity(), data);
    }

    @Override
    public void doCollectInfo(Map infoMap) {

    }

    @Override
    public void doExitGame() {
        mCallback.exitGameCallback(response(FYCombineResponse.SUCCESS));
    }

    @Override
    public void getCountryCode() {
        // The answer comes only through getCountryCodeSuccess. No failure path is shown, so a
        // failed lookup may never reach getCountryCodeCallback.
        FYPlatform.getInstance().getCountryCode();
    }

    @Override
    public void setCallback(FYCombine.FYCombineContainerCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setDev(boolean isDev) {
        // One switch sets dev mode in billing, platform URLs and the debugger together.
        FYPay.getInstance().setDev(isDev);
        FYPDebugConfig.getInstance().setDev(isDev);
        FYDebugger.getInstance().setDev(isDev);
    }

    @Override
    public String getLoginSpecialParams() {
        // Empty, so the login request carries no special parameters beyond the container's data.
        return "";
    }

    @Override
    public String getPaySpecialParams(FYCombinePayInfo payInfo) {
        return "";
    }

    @Override
    public void doApplicationOnCreate() {

    }

    @Override
    public void doApplicationAttachBaseContext(Context base) {

    }

    @Override
    public void onCreate() {
        FYPlatform.getInstance().onCreate(getActivity());
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Builds a response with only the status set. Callers add data or messages themselves.
     */
    private static FYCombineResponse response(int status) {
        FYCombineResponse response = new FYCombineResponse();
        response.setStatus(status);
        return response;
    }

    private static Activity getActivity() {
        // Looked up on every call, so a platform call goes to the activity that is on top when it
        // is made, which may be null.
        return FYAPP.getInstance().getTopActivity();
    }
}
