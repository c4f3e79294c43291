/*
 * Routes a game's SDK calls to a channel container class loaded by reflection, and routes that
 * container's results back to the game's listener. Most public actions record a debugger entry,
 * then run the matching container method on the top activity's UI thread; login and pay also make
 * a server request through FYVolley. Container events arrive in mContainerCallback, which logs
 * them and forwards them to the single mListener that doInit stores, so doInit must be called
 * first for results to reach the game. The bridgeDoInit and bridgeCallFunc pair lets a script
 * layer drive the same actions with JSON strings and named callbacks. Lifecycle and Application
 * hooks forward to the container, which must have loaded in the constructor.
 */
package com.brivania.combine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.combine.service.FYCombineLoginService;
import com.brivania.combine.service.FYCombinePayService;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYFileUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 融合sdk入口，具体渠道逻辑由本地容器 com.brivania.combine.third.FYCombineContainer 实现
public class FYCombine {
    /**
     * VERSION and NAME go into each debugger record in sendDebugger and logDebugger, and through
     * version() and name() they register this module with the debugger in the constructor.
     */
    public static final String VERSION = "1.1.7-oversea";
    public static final String NAME = "FYCombine_oversea";

    //调用者回调接口
    private FYCombineCallback mListener;
    //本地容器回调接口
    private FYCombineContainerCallback mContainerCallback = new FYCombineContainerCallback() {
        // Each callback in this adapter logs the container's message and forwards the response to
        // mListener when it is set. mListener is assigned only in doInit, so events that arrive
        // before doInit are logged and then dropped.
        @Override
        public void initCallback(FYCombineResponse response) {
            // sdk 初始化
            //  response 初始化回调实体 FYCombineResponse
            logDebugger("initCallback", response.getMessage());
            // The null check lets the container report events before any listener exists without
            // throwing.
            if (mListener != null) {
                mListener.initCallback(response);
            }
        }

        // A successful channel login is not passed straight to the game: it is first verified
        // through a server request. A failed login goes to the listener unchanged.
        @Override
        public void loginCallback(final FYCombineResponse response) {
            // 登录
            //  response 登录回调实体 FYCombineResponse
            if (response.getStatus() == FYCombineResponse.SUCCESS) {
                // 获取用户信息
                final FYCombineLoginService loginService = new FYCombineLoginService();
                // FYCombineLoginService supplies both the endpoint and the request body, so this
                // method never builds login parameters itself.
                String url = loginService.getURL();
                // 获取登录的特殊参数
                String specialParam = mContainer.getLoginSpecialParams();
                // The parameters combine the container's login response with the channel-specific
                // string from getLoginSpecialParams.
                Map params = loginService.getParams(response, specialParam);
                // The request is asynchronous, so loginCallback returns at once and the game
                // receives the result later in onResponse. This is why response and loginService
                // are final: the anonymous class captures them.
                mVolley.request(url, params, new FYVolley.FYVolleyResponse() {
                    @Override
                    public void onResponse(boolean isSuccess, String content, Map httpInfo) {
                        // getLoginResponse receives the HTTP success flag, the body and the
                        // original channel response, and the game gets that new response in place
                        // of the channel's.
                        FYCombineResponse newResponse = loginService.getLoginResponse(isSuccess, content, response);
                        logDebugger("loginCallback", newResponse.getMessage());
                        if (mListener != null) {
                            mListener.loginCallback(newResponse);
                        }
                    }
                });
            } else {
                // On the failure path no server request is made, and the channel's own response
                // and message reach the listener.
                logDebugger("loginCallback", response.getMessage());
                if (mListener != null) {
                    mListener.loginCallback(response);
                }
            }
        }

        @Override
        public void logoutCallback(FYCombineResponse response) {
            // 用户退出登录
            //  response 退出登录回调实体 FYCombineResponse
            logDebugger("logoutCallback", response.getMessage());
            // A successful logout clears FYCombineUser's login state before the listener is told.
            // doPay checks that same state, so paying after this point is rejected until the next
            // login.
            if (response.getStatus() == FYCombineResponse.SUCCESS) FYCombineUser.getInstance().logout();
            if (mListener != null) {
                mListener.logoutCallback(response);
            }
        }

        @Override
        public void payCallback(FYCombineResponse response) {
            // 充值
            //  response 充值回调实体 FYCombineResponse
            logDebugger("payCallback", response.getMessage());
            // Pay results arrive here only after doPay has fetched an order and handed it to
            // mContainer.doPay; order-request failures are reported from doPay itself.
            if (mListener != null) {
                mListener.payCallback(response);
            }
        }

        @Override
        public void exitGameCallback(FYCombineResponse response) {
            // 退出游戏
            //  response 退出游戏回调实体 FYCombineResponse
            logDebugger("exitGameCallback", response.getMessage());
            // Forwards the container's exit result unchanged; this adapter itself takes no
            // shutdown step.
            if (mListener != null) {
                mListener.exitGameCallback(response);
            }
        }

        @Override
        public void pauseCallback(FYCombineResponse response) {
            // 暂停界面
            //  response 暂停界面回调实体
            logDebugger("pauseCallback", response.getMessage());
            if (mListener != null) {
                // The container interface names this event pauseCallback, while the game listener
                // names it pausePageCallback; this line is the mapping between the two.
                mListener.pausePageCallback(response);
            }
        }

        @Override
        public void getCountryCodeCallback(FYCombineResponse response) {
            // 获取所属国家编码
            //  response 回调实体 FYCombineResponse
            logDebugger("getCountryCodeCallback", response.getMessage());
            if (mListener != null) {
                // Reached when the container implements getCountryCode; the US fallback in
                // getCountryCode calls the listener directly and skips this path.
                mListener.getCountryCodeCallback(response);
            }
        }
    };

    //本地容器实例
    private FYCombineContainerProtocol mContainer;
    //网络请求实例
    private FYVolley mVolley;
    //debugger
    private FYDebugger mDebugger;
    //所有模块信息
    private List<String> mModules;
    //是否是开发环境
    private boolean isDev;

    /**
     * Lazily created by getInstance; the bridge methods also go through getInstance rather than
     * this.
     */
    private static FYCombine instance;

    /**
     * The first call runs the constructor, which loads the container and registers debugger
     * modules. Later calls return that same object and do not retry a failed container load.
     */
    public static FYCombine getInstance() {
        if (instance == null) {
            instance = new FYCombine();
        }
        return instance;
    }

    private FYCombine() {
        // Class.forName throws ClassNotFoundException for a missing class rather than returning
        // null. The catch block therefore handles the missing case, as well as a failed
        // newInstance, which needs a public no-argument constructor, or a cast to a class that
        // does not implement the protocol.
        try {
            // 通过反射加载本地容器
            Class containerClass = Class.forName("com.brivania.combine.third.FYCombineContainer");
            if (containerClass == null) {
                FYLog.e("FYCombineContainer not found");
            } else {
                mContainer = (FYCombineContainerProtocol) containerClass.newInstance();
            }
        } catch (Exception e) {
            FYLog.e("FYCombineContainer not found");
            e.printStackTrace();
        }

        // If loading failed, mContainer stays null and no callback is attached. Every method that
        // forwards to mContainer relies on this load having succeeded.
        if (mContainer == null) {
            FYLog.e("FYCombineContainer init fail");
        } else {
            // Attaching mContainerCallback is how container events reach mListener. The only
            // results that bypass it are single-player login and the country-code fallback.
            mContainer.setCallback(mContainerCallback);
        }
        // 网络请求类
        mVolley = new FYVolley(FYVolley.POST);

        // The debugger is told this module's name and version once, here, and sendDebugger later
        // reports the combined SDK version built from mModules.
        mDebugger = FYDebugger.getInstance();
        mDebugger.logModuleVersion(name(), version());
        mDebugger.registModuleVersion(name(), version());

        // 取Debugger中记录的模块信息
        mModules = new ArrayList<>();
        // mModules lists every module name that sendDebugger passes to getSDKVersion: this module,
        // FYAPP, the debugger, and the two fixed names added below.
        mModules.add(name());
        mModules.add(FYAPP.getInstance().name());
        mModules.add(FYDebugger.getInstance().name());
        // NOTE: 每个项目需要根据实际依赖的sdk，注册对应的模块
        mModules.add("FYPlatform_oversea");
        // Any further SDK a project depends on has to be added to this list to appear in the
        // reported SDK version.
        mModules.add("FYPay_oversea");
    }

    /**
     * 初始化，必须调用
     * <p>
     * 接口说明：
     * 1、initInfo 初始化需要的信息 FYCombineInitInfo 必填
     * 2、listener 回调接口  FYCombineCallback 必填
     * 3、使用FYCombineResponse返回结果，status值对应错误码
     *
     * @param initInfo 初始化信息实体 FYCombineInitInfo 必填
     *                 gameVersion 游戏版本号
     * @param listener 初始化信息回调者 FYCombineCallback 必填
     */
    public void doInit(final FYCombineInitInfo initInfo, FYCombineCallback listener) {
        // Validation order matters: the listener is checked and stored first, so a missing
        // initInfo or gameVersion can still be reported through initCallback. A null listener can
        // only be recorded in the debugger, with status 12001.
        String method = "doInit";
        if (listener == null) {
            FYCombineResponse response = createResponse(12001, "listener 不能为空");
            sendDebugger(method, "", response.getExtraMessage(), "0");
            logDebugger(method, response.getExtraMessage());
            return;
        }
        mListener = listener;
        // A null initInfo is reported with status 12001 and an empty params string, because there
        // is no getParams to call.
        if (initInfo == null) {
            FYCombineResponse response = createResponse(12001, "initInfo 不能为空");
            sendDebugger(method, "", response.getExtraMessage(), "0");
            logDebugger(method, response.getExtraMessage());
            if (mListener != null) {
                mListener.initCallback(response);
            }
            return;
        }
        // An empty gameVersion is rejected with 12001, and initInfo's params are still sent to the
        // debugger. For example, bridgeDoInit with JSON lacking gameVersion ends up here.
        if (FYStringUtils.isEmpty(initInfo.getGameVersion())) {
            FYCombineResponse response = createResponse(12001, "gameVersion 不能为空");
            sendDebugger(method, initInfo.getParams(), response.getExtraMessage(), "0");
            logDebugger(method, response.getExtraMessage());
            if (mListener != null) {
                mListener.initCallback(response);
            }
            return;
        }

        // Status "1" marks an accepted call and "0" a rejected one throughout this file; both are
        // passed as strings.
        sendDebugger(method, initInfo.getParams(), "", "1");
        logDebugger(method, "");

        // Container calls run on the top activity's UI thread, which FYAPP supplies through
        // getActivity. This needs an activity to be on top when the call is made.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doInit(initInfo);
            }
        });
    }

    /**
     * 登录游戏
     * <p>
     * 接口说明：
     * 1、使用FYCombineResponse返回结果，status值对应错误码
     */
    public void doLogin() {
        // The login result arrives later through loginCallback, either from the single-player
        // branch below or from the container through mContainerCallback.
        String method = "doLogin";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // FY_PLATFORM_TYPE decides the path. For "single" no channel or server login
                // happens and a locally stored UUID stands in for the user. Any other value,
                // including null, goes to the container.
                if ("single".equals(FYCombineConfigManager.getInstance().FY_PLATFORM_TYPE)) {
                    // 如果是纯单机，则模拟用户登录流程
                    String uuid = singleLogin();
                    // The single-player response carries only SUCCESS and a uuid data value. It
                    // goes straight to mListener, so it skips the server verification in
                    // mContainerCallback and does not set FYCombineUser's login state.
                    FYCombineResponse resp = createResponse(FYCombineResponse.SUCCESS, "");
                    resp.setDataValue("uuid", uuid);
                    // 单机直接回调用户信息
                    if (mListener != null) {
                        mListener.loginCallback(resp);
                    }
                } else {
                    // 如果是联机游戏，则进行登录
                    mContainer.doLogin();
                }
            }
        });
    }

    /**
     * 登出游戏
     * <p>
     * 接口说明：
     * 1、使用FYCombineResponse返回结果，status值对应错误码
     */
    public void doLogout() {
        // The result arrives through logoutCallback, which also clears FYCombineUser on success.
        String method = "doLogout";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doLogout();
            }
        });
    }

    /**
     * 切换账号
     * <p>
     * 接口说明：
     * 1、使用FYCombineResponse返回结果，status值对应错误码
     */
    public void doSwitchAccount() {
        // The container reports the outcome through its own callbacks; this method only records
        // the call and forwards it.
        String method = "doSwitchAccount";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doSwitchAccount();
            }
        });
    }

    /**
     * 充值
     * 1、只有登录后才可以调用
     * <p>
     * 接口说明：
     * @param payInfo 充值需要的信息 FYCombinePayInfo 必填
     * <p>
     * 接口返回值：
     * 使用FYCombineResponse返回结果，status值对应错误码
     */
    public void doPay(final FYCombinePayInfo payInfo) {
        // 信息合法性校验
        if (payInfo == null) {
            // The checks run in a fixed order (null, roleId, productId, amount, orderId,
            // notifyURL), and the first failure wins. Each one answers with status 9001 and the
            // field name in the extra message. For example, a payInfo whose roleId and productId
            // are both empty reports only "roleId 不能为空".
            FYCombineResponse response = createResponse(9001, "payInfo 不能为空");
            sendDebugger("doPay", "", response.getExtraMessage(), "0");
            logDebugger("doPay", response.getExtraMessage());
            if (mListener != null) {
                mListener.payCallback(response);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getRoleId())) {
            FYCombineResponse response = createResponse(9001, "roleId 不能为空");
            sendDebugger("doPay", payInfo.getParams(), response.getExtraMessage(), "0");
            logDebugger("doPay", response.getExtraMessage());
            if (mListener != null) {
                mListener.payCallback(response);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getProductId())) {
            FYCombineResponse response = createResponse(9001, "productId 不能为空");
            sendDebugger("doPay", payInfo.getParams(), response.getExtraMessage(), "0");
            logDebugger("doPay", response.getExtraMessage());
            if (mListener != null) {
                mListener.payCallback(response);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getAmount())) {
            FYCombineResponse response = createResponse(9001, "amount 不能为空");
            sendDebugger("doPay", payInfo.getParams(), response.getExtraMessage(), "0");
            logDebugger("doPay", response.getExtraMessage());
            if (mListener != null) {
                mListener.payCallback(response);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getOrderId())) {
            FYCombineResponse response = createResponse(9001, "orderId 不能为空");
            sendDebugger("doPay", payInfo.getParams(), response.getExtraMessage(), "0");
            logDebugger("doPay", response.getExtraMessage());
            if (mListener != null) {
                mListener.payCallback(response);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getNotifyURL())) {
            FYCombineResponse response = createResponse(9001, "notifyUrl 不能为空");
            sendDebugger("doPay", payInfo.getParams(), response.getExtraMessage(), "0");
            logDebugger("doPay", response.getExtraMessage());
            if (mListener != null) {
                mListener.payCallback(response);
            }
            return;
        }

        // 在未登录的状态下不能充值
        if (!FYCombineUser.getInstance().isLogin()) {
            // The login check comes after field validation, so a logged-out call with a missing
            // orderId reports 9001 and not 11001.
            FYCombineResponse response = createResponse(11001, "");
            sendDebugger("doPay", payInfo.getParams(), response.getExtraMessage(), "0");
            logDebugger("doPay", response.getExtraMessage());
            if (mListener != null) {
                mListener.payCallback(response);
            }
            return;
        }

        // Everything up to here is synchronous; the accepted call is recorded before the order
        // request is sent.
        sendDebugger("doPay", payInfo.getParams(), "", "1");
        logDebugger("doPay", "");

        // 请求服务器，获取订单信息
        final FYCombinePayService payService = new FYCombinePayService();
        // FYCombinePayService builds the order request from the game's payInfo plus the
        // container's channel-specific pay string.
        String url = payService.getURL();
        // The container is asked for its special params before any pay UI appears, so
        // getPaySpecialParams runs on the calling thread.
        String specialParams = this.mContainer.getPaySpecialParams(payInfo);
        Map params = payService.getParams(payInfo, specialParams);
        // Unlike the other actions, this is not wrapped in runOnUiThread, so mContainer.doPay runs
        // on whatever thread FYVolley delivers onResponse on.
        mVolley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map httpInfo) {
                // getResponse turns the HTTP result into orderInfo. On SUCCESS the container
                // receives both the game's payInfo and the order, and the final pay result comes
                // back later through payCallback.
                FYCombineResponse orderInfo = payService.getResponse(isSuccess, content);
                if (orderInfo.getStatus() == FYCombineResponse.SUCCESS) {
                    // 获取订单信息成功，跳转充值流程
                    mContainer.doPay(payInfo, orderInfo);
                } else {
                    // 获取订单信息失败
                    sendDebugger("doPay", payInfo.getParams(), orderInfo.getExtraMessage(), "0");
                    // When the order request fails, the container never sees the payment; the
                    // failure response from getResponse goes straight to the listener.
                    logDebugger("doPay", orderInfo.getExtraMessage());
                    if (mListener != null) {
                        mListener.payCallback(orderInfo);
                    }
                }
            }
        });
    }

    /**
     * 弹出暂停界面
     * <p>
     * 接口说明：
     * 使用FYCombineResponse返回结果，status值对应错误码
     */
    public void doPause() {
        // The container reports the pause result through pauseCallback, which reaches the game as
        // pausePageCallback.
        String method = "doPause";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doPause();
            }
        });
    }

    /**
     * 设置
     * <p>
     * 接口说明：
     * @param visible 是否显示
     */
    public void doSetting(final boolean visible) {
        // visible is passed through unchanged; bridgeCallFunc turns only the string "1" into true.
        String method = "doSetting";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doSetting(visible);
            }
        });
    }

    /**
     * 弹出用户中心
     * <p>
     * 接口说明：
     * @param userCenterInfo 用户中心需要的信息 FYCombineUserCenterInfo 必填
     */
    public void doUserCenter(final FYCombineUserCenterInfo userCenterInfo) {
        String method = "doUserCenter";
        // A null userCenterInfo is recorded with status 9001 but reported to no listener, since
        // FYCombineCallback has no user-center event.
        if (userCenterInfo == null) {
            FYCombineResponse response = createResponse(9001, "userCenterInfo 不能为空");
            sendDebugger(method, "", response.getExtraMessage(), "0");
            logDebugger(method, "");
            return;
        }
        sendDebugger(method, userCenterInfo.getParams(), "", "1");
        logDebugger(method, "");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doUserCenter(userCenterInfo);
            }
        });
    }

    /**
     * 数据收集
     * <p>
     * 接口说明：
     * @param infoMap 不同步骤对应的数据信息 必填
     */
    public void doCollectInfo(final Map infoMap) {
        // As with doUserCenter, a null map is only recorded in the debugger and never reaches a
        // listener.
        String method = "doCollectInfo";
        if (infoMap == null) {
            FYCombineResponse response = createResponse(9001, "infoMap 不能为空");
            sendDebugger(method, "", response.getExtraMessage(), "0");
            logDebugger(method, "");
            return;
        }
        // The JSON form is built only for the debugger record; the container receives the original
        // map.
        String infoJSON = FYJSONUtils.mapToJSON(infoMap);
        sendDebugger(method, infoJSON, "", "1");
        logDebugger(method, "");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doCollectInfo(infoMap);
            }
        });
    }

    /**
     * 退出游戏
     * <p>
     * 接口说明：
     * 使用FYCombineResponse返回结果，status值对应错误码
     */
    public void doExitGame() {
        // The exit outcome comes back through exitGameCallback.
        String method = "doExitGame";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doExitGame();
            }
        });
    }

    /**
     * 获取所属国家编码
     * 容器未实现时回调默认值 US
     */
    public void getCountryCode() {
        String method = "getCountryCode";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A container class built against an older protocol without getCountryCode throws
                // AbstractMethodError here at run time. The catch answers the listener directly
                // with SUCCESS and country_code "US".
                try {
                    mContainer.getCountryCode();
                } catch (AbstractMethodError e) {
                    // If no listener is set, the fallback produces nothing at all.
                    if (mListener != null) {
                        FYCombineResponse response = new FYCombineResponse();
                        response.setStatus(FYCombineResponse.SUCCESS);
                        response.setDataValue("country_code", "US");
                        mListener.getCountryCodeCallback(response);
                    }
                }
            }
        });
    }

    /**
     * 获取游戏ID
     */
    public String getAppId() {
        // This and the three getters below read configuration or device values directly, need no
        // doInit, and return at once; bridgeCallFunc returns their values to the bridge.
        return FYCoreConfigManager.getInstance().FY_GAME_APPID;
    }

    /**
     * 获取设备ID
     */
    public String getDeviceId() {
        return FYDeviceInfo.getDeviceUUID();
    }

    /**
     * 获取渠道ID
     */
    public String getChannelId() {
        return FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
    }

    /**
     * 获取平台名
     */
    public String getPlatformName() {
        return FYCombineConfigManager.getInstance().FY_PLATFORM_NAME;
    }

    /*=================================================================================
      Android 生命周期
    =================================================================================*/

    public void onCreate() {
        // Each activity lifecycle hook calls the container first and then records a debugger entry
        // with empty params and status "1". They are meant to be called from the host activity's
        // matching callbacks.
        this.mContainer.onCreate();
        String method = "onCreate";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    public void onRestart() {
        this.mContainer.onRestart();
        String method = "onRestart";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    public void onStart() {
        this.mContainer.onStart();
        String method = "onStart";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    public void onResumed() {
        this.mContainer.onResumed();
        String method = "onResumed";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    public void onPaused() {
        this.mContainer.onPaused();
        String method = "onPaused";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    public void onStop() {
        this.mContainer.onStop();
        String method = "onStop";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    public void onDestroy() {
        this.mContainer.onDestroy();
        String method = "onDestroy";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    /**
     * Forwards the activity result so that channel screens started by the container can get their
     * results back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.mContainer.onActivityResult(requestCode, resultCode, data);
        String method = "onActivityResult";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    public void onNewIntent(Intent intent) {
        this.mContainer.onNewIntent(intent);
        String method = "onNewIntent";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    /**
     * Forwards permission results unchanged to the container.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String method = "onRequestPermissionsResult";
        sendDebugger(method, "", "", "1");
        logDebugger(method, "");
    }

    /**
     * Application 生命周期
     */
    public void doApplicationOnCreate() {
        // The Application hooks only forward to the container and make no debugger record, since
        // they may run before any activity exists.
        this.mContainer.doApplicationOnCreate();
    }

    public void doApplicationAttachBaseContext(Context base) {
        this.mContainer.doApplicationAttachBaseContext(base);
    }

    /*=================================================================================
     bridge 接口
    =================================================================================*/

    public String bridgeCallFunc(String funcName, final String infoJson) {
        // This dispatches by name for bridged engines. The getters (app id, device id, channel id,
        // platform name) return their value; every other call returns an empty string, and its
        // results reach the bridge only through the callback registered in bridgeDoInit.
        if (FYStringUtils.isEmpty(funcName)) {
            // An empty name returns "" with only a log entry; none of the actions below runs.
            logDebugger("bridgeCallFunc", "funcName 不能为空");
            return "";
        }
        // Init needs a callback object, which this string interface cannot carry, so the call is
        // only logged and the bridge must use bridgeDoInit instead.
        if ("doInit".equals(funcName)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>use bridgeDoInit");
        } else if ("doLogin".equals(funcName)) {
            FYCombine.getInstance().doLogin();
        } else if ("doLogout".equals(funcName)) {
            FYCombine.getInstance().doLogout();
        } else if ("doSwitchAccount".equals(funcName)) {
            FYCombine.getInstance().doSwitchAccount();
        } else if ("doPay".equals(funcName)) {
            // getBridgeInfo has already logged an empty or malformed infoJson, so this only stops
            // the call.
            JSONObject infoObj = getBridgeInfo(funcName, infoJson);
            if (infoObj == null) {
                return "";
            }
            FYCombinePayInfo payInfo = new FYCombinePayInfo();
            // optString with a "" default turns missing keys into empty strings, which doPay's
            // validation then rejects for required fields. For example, JSON without "orderId"
            // gives orderId "" and a pay callback carrying "orderId 不能为空".
            payInfo.setRoleId(infoObj.optString("roleId", ""));
            payInfo.setRoleName(infoObj.optString("roleName", ""));
            payInfo.setRoleLevel(infoObj.optString("roleLevel", ""));
            payInfo.setServerId(infoObj.optString("serverId", ""));
            payInfo.setServerName(infoObj.optString("serverName", ""));
            payInfo.setProductId(infoObj.optString("productId", ""));
            payInfo.setProductName(infoObj.optString("productName", ""));
            payInfo.setAmount(infoObj.optString("amount", ""));
            payInfo.setOrderId(infoObj.optString("orderId", ""));
            payInfo.setNotifyURL(infoObj.optString("notifyURL", ""));
            payInfo.setVipLevel(infoObj.optString("vipLevel", ""));
            payInfo.setCoinType(infoObj.optString("coinType", ""));
            payInfo.setExtra(infoObj.optString("extra", ""));
            // oversea
            payInfo.setAmountExchange(infoObj.optString("amountExchange", ""));
            // currency and countryCode are copied but not checked by doPay, so empty values pass
            // validation and go on to the order request.
            payInfo.setCurrency(infoObj.optString("currency", ""));
            payInfo.setCountryCode(infoObj.optString("countryCode", ""));

            FYCombine.getInstance().doPay(payInfo);
        } else if ("doPause".equals(funcName)) {
            FYCombine.getInstance().doPause();
        } else if ("doSetting".equals(funcName)) {
            JSONObject infoObj = getBridgeInfo(funcName, infoJson);
            if (infoObj == null) {
                return "";
            }
            // Only the exact string "1" means visible. "true", "0", or a missing key (read as "")
            // all give false.
            String visible = infoObj.optString("visible", "");
            FYCombine.getInstance().doSetting("1".equals(visible));
        } else if ("doUserCenter".equals(funcName)) {
            JSONObject infoObj = getBridgeInfo(funcName, infoJson);
            if (infoObj == null) {
                return "";
            }
            FYCombineUserCenterInfo userCenterInfo = new FYCombineUserCenterInfo();
            userCenterInfo.setRoleId(infoObj.optString("roleId", ""));
            userCenterInfo.setRoleName(infoObj.optString("roleName", ""));
            userCenterInfo.setRoleLevel(infoObj.optString("roleLevel", ""));
            userCenterInfo.setServerId(infoObj.optString("serverId", ""));
            userCenterInfo.setServerName(infoObj.optString("serverName", ""));
            userCenterInfo.setVipLevel(infoObj.optString("vipLevel", ""));

            FYCombine.getInstance().doUserCenter(userCenterInfo);
        } else if ("doCollectInfo".equals(funcName)) {
            JSONObject infoObj = getBridgeInfo(funcName, infoJson);
            if (infoObj == null) {
                return "";
            }
            // infoObj here only proves that the JSON parses; the map handed to doCollectInfo is
            // built again from the raw string.
            Map infoMap = FYJSONUtils.jsonToMap(infoJson);
            FYCombine.getInstance().doCollectInfo(infoMap);
        } else if ("doExitGame".equals(funcName)) {
            FYCombine.getInstance().doExitGame();
        } else if ("getCountryCode".equals(funcName)) {
            FYCombine.getInstance().getCountryCode();
        } else if ("getDeviceId".equals(funcName)) {
            // Getter results are the only values bridgeCallFunc returns synchronously.
            return FYCombine.getInstance().getDeviceId();
        } else if ("getChannelId".equals(funcName)) {
            return FYCombine.getInstance().getChannelId();
        } else if ("getPlatformName".equals(funcName)) {
            return FYCombine.getInstance().getPlatformName();
        } else if ("getAppId".equals(funcName)) {
            return FYCombine.getInstance().getAppId();
        } else {
            // Unknown names are logged and return "", like the action calls.
            logDebugger("bridgeCallFunc", "func not exist:" + funcName);
        }
        return "";
    }

    /**
     * This is the bridge's init call. It validates the callback and JSON, then calls doInit with a
     * listener that turns each event into a named JSON callback.
     */
    public String bridgeDoInit(String infoJson, final FYCombineBridgeCallback bridgeCallback) {
        // A null callback or an empty or malformed infoJson returns before doInit, so no listener
        // is stored and later events are dropped by the adapter.
        if (bridgeCallback == null) {
            logDebugger("bridgeDoInit", "bridgeCallback 不能为空");
            return "";
        }
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeDoInit", "infoJson 不能为空");
            return "";
        }
        // jsonToJSONObject's null result is what separates malformed JSON from valid JSON here.
        JSONObject infoObj = FYJSONUtils.jsonToJSONObject(infoJson);
        if (infoObj == null) {
            logDebugger("bridgeDoInit", "infoJson 格式错误");
            return "";
        }
        FYCombineInitInfo initInfo = new FYCombineInitInfo();
        // Only gameVersion is read. If it is missing it becomes "", which doInit rejects with
        // 12001, and the bridge receives that through FYCombineInitCallback.
        initInfo.setGameVersion(infoObj.optString("gameVersion", ""));

        // Each listener method maps to a fixed key, such as FYCombineLoginCallback for
        // loginCallback, and passes response.toJSON() as the payload. The bridge side matches
        // events by these key strings.
        FYCombine.getInstance().doInit(initInfo, new FYCombineCallback() {
            @Override
            public void initCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineInitCallback", response.toJSON());
            }

            @Override
            public void loginCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineLoginCallback", response.toJSON());
            }

            @Override
            public void logoutCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineLogoutCallback", response.toJSON());
            }

            @Override
            public void payCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombinePayCallback", response.toJSON());
            }

            @Override
            public void pausePageCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombinePausePageCallback", response.toJSON());
            }

            @Override
            public void exitGameCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineExitGameCallback", response.toJSON());
            }

            @Override
            public void getCountryCodeCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineGetCountryCodeCallback", response.toJSON());
            }
        });
        // The result of init reaches the bridge only through FYCombineInitCallback, not this
        // return value.
        return "";
    }

    /**
     * 创建返回实体
     *
     * @param status  状态
     * @param message 错误信息
     * @return FYCombineResponse
     */
    private FYCombineResponse createResponse(int status, String message) {
        // Only status and extra message are set; doPay and doInit put the field-specific text in
        // the extra message, and that is what goes to the debugger.
        FYCombineResponse response = new FYCombineResponse();
        response.setStatus(status);
        response.setExtraMessage(message);
        return response;
    }

    private Activity getActivity() {
        // This can be whichever activity FYAPP currently tracks on top; runOnUiThread and the file
        // reads in singleLogin use it.
        return FYAPP.getInstance().getTopActivity();
    }

    /**
     * 单机版登陆流程
     * 创建一个UUID标识用户登录状态
     */
    private String singleLogin() {
        // The key combines app id and platform name, so each game and platform pair keeps its own
        // identity. For example, app id "100" and platform "demo" give key "fy_100_demo" and file
        // "fy_100_demo.txt".
        String key = "fy_" + FYCoreConfigManager.getInstance().FY_GAME_APPID + "_"
                + FYCombineConfigManager.getInstance().FY_PLATFORM_NAME;
        String filePath = key + ".txt";
        String uuid = null;

        // Lookup order is the file first, then key-value storage, then a new random UUID. The UUID
        // therefore stays stable as long as either store survives.
        if (FYFileUtil.isExist(filePath, getActivity())) {
            uuid = FYFileUtil.read(filePath, getActivity());
        }

        FYStorageUtils storage = new FYStorageUtils();
        if (FYStringUtils.isEmpty(uuid)) {
            uuid = storage.getString(key);
        }

        // A new UUID is written to both stores, so the next login finds it even if one of them is
        // cleared.
        if (FYStringUtils.isEmpty(uuid)) {
            uuid = FYStringUtils.getRandomUUID();
            FYFileUtil.writeExteralFile(filePath, uuid);
            storage.setString(key, uuid);
        }

        return uuid;
    }

    /*=================================================================================
     debug
    =================================================================================*/

    private void sendDebugger(String method, String params, String errorMessage, String status) {
        // Builds one debugger record per call. url and response are left empty because this module
        // records requests only at the call level.
        FYDebuggerInfo info = new FYDebuggerInfo();
        info.setSdk(FYCombine.NAME);
        info.setMethod(method);
        info.setVersion(FYCombine.VERSION);
        info.setParams(params);
        info.setUrl("");
        info.setMessage(errorMessage);
        info.setResponse("");
        info.setStatus(status);
        mDebugger.send(info);
        // 模块解析
        String sdkVersion = mDebugger.getSDKVersion(FYCombine.NAME, mModules);
        // The combined version string is computed from mModules, then reported and logged on every
        // sendDebugger call, not just once.
        mDebugger.reportSDKVersion(FYCombine.NAME, sdkVersion);
        mDebugger.logSDKVersion(FYCombine.NAME, sdkVersion);
    }

    /**
     * Writes to the debugger log and to FYLog.d. For example, logDebugger("doPay", "") prints
     * "SDK:FYCombine_oversea>>method:doPay>>message:".
     */
    private void logDebugger(String method, String message) {
        FYDebuggerLogInfo info = new FYDebuggerLogInfo();
        info.setSdk(FYCombine.NAME);
        info.setMethod(method);
        info.setMessage(message);
        mDebugger.log(info);
        String msg = "SDK:" + FYCombine.NAME + ">>method:" + method + ">>message:" + message;
        FYLog.d(msg);
    }

    private JSONObject getBridgeInfo(String funcName, String infoJson) {
        // Returns null for empty or unparsable JSON after logging under bridgeCallFunc with the
        // function name. Callers stop on null.
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 不能为空");
            return null;
        }
        JSONObject infoObj = FYJSONUtils.jsonToJSONObject(infoJson);
        if (infoObj == null) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 格式错误");
            return null;
        }
        return infoObj;
    }

    /*=================================================================================
     isDev
    =================================================================================*/

    public boolean isDev() {
        // Reflects only the last setDev value; it starts as false.
        return isDev;
    }

    /**
     * The flag goes to FYCombineURLManager and to the container so both use the same environment.
     * Calling setDev before doInit or doLogin keeps the requests and the container on one
     * environment.
     */
    public void setDev(boolean isDev) {
        this.isDev = isDev;
        FYCombineURLManager.getInstance().setIsDev(isDev);
        this.mContainer.setDev(isDev);
    }

    /*=================================================================================
     FYCombineContainerProtocol 实现这些接口
    =================================================================================*/

    public interface FYCombineContainerProtocol {
        /**
         * 初始化 SDK
         */
        void doInit(FYCombineInitInfo initInfo);

        /**
         * SDK登录
         */
        void doLogin();

        /**
         * SDK登出
         */
        void doLogout();

        /**
         * 切换账号
         */
        void doSwitchAccount();

        /**
         * 打开充值界面
         *
         * @param payInfo 充值需要的信息 FYCombinePayInfo 必填
         */
        void doPay(FYCombinePayInfo payInfo, FYCombineResponse response);

        /**
         * 暂停游戏
         */
        void doPause();

        /**
         * 设置
         */
        void doSetting(boolean visible);

        /**
         * 用户中心
         *
         * @param userCenterInfo 用户中心需要的信息 FYCombineUserCenterInfo 必填
         */
        void doUserCenter(FYCombineUserCenterInfo userCenterInfo);

        /**
         * 游戏数据收集
         *
         * @param infoMap 不同步骤对应的数据信息
         */
        void doCollectInfo(Map infoMap);

        /**
         * 退出游戏
         */
        void doExitGame();

        /**
         * 获取所属国家编码
         */
        void getCountryCode();

        /**
         * 设置 容器回调接口
         *
         * @param callback 回调接口
         */
        void setCallback(FYCombineContainerCallback callback);

        /**
         * 设置 测试/生产环境
         *
         * @param isDev 是否开发环境
         */
        void setDev(boolean isDev);

        /**
         * 获取登录的特殊参数
         */
        String getLoginSpecialParams();

        /**
         * 获取充值的特殊参数
         */
        String getPaySpecialParams(FYCombinePayInfo payInfo);

        /**
         * Application
         */
        void doApplicationOnCreate();

        /**
         * Receives the base context from the Application's attachBaseContext through
         * doApplicationAttachBaseContext.
         */
        void doApplicationAttachBaseContext(Context base);

        // ActivityCall Android 生命周期
        void onCreate();

        /**
         * These lifecycle methods mirror the activity callbacks, and FYCombine's public hooks of
         * the same names forward to them one-to-one.
         */
        void onRestart();

        void onStart();

        void onResumed();

        void onPaused();

        void onStop();

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Receives the intent from FYCombine.onNewIntent unchanged.
         */
        void onNewIntent(Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions,
                                        int[] grantResults);
    }

    /**
     * Events the container reports back to FYCombine. mContainerCallback implements them, adding
     * login verification and logout state handling before the game's listener sees them.
     */
    public interface FYCombineContainerCallback {
        void initCallback(FYCombineResponse response);

        void loginCallback(FYCombineResponse response);

        void logoutCallback(FYCombineResponse response);

        void payCallback(FYCombineResponse response);

        void pauseCallback(FYCombineResponse response);

        void exitGameCallback(FYCombineResponse response);

        void getCountryCodeCallback(FYCombineResponse response);
    }

    /**
     * The game-facing listener passed to doInit. It matches the container events except that pause
     * is named pausePageCallback.
     */
    public interface FYCombineCallback {
        void initCallback(FYCombineResponse response);

        void loginCallback(FYCombineResponse response);

        void logoutCallback(FYCombineResponse response);

        void payCallback(FYCombineResponse response);

        void pausePageCallback(FYCombineResponse response);

        void exitGameCallback(FYCombineResponse response);

        void getCountryCodeCallback(FYCombineResponse response);
    }

    /**
     * Used only by bridgeDoInit. responseKey is one of the fixed FYCombine...Callback names, and
     * responseJson is the response's JSON form.
     */
    public interface FYCombineBridgeCallback {
        /**
         * 回调函数
         *
         * @param responseKey  回调关联字符串
         * @param responseJson 回调信息，JSON格式字符串
         */
        void callback(String responseKey, String responseJson);
    }

    /**
     * Returns the same VERSION constant the constructor registers with the debugger.
     */
    public String version() {
        return VERSION;
    }

    /**
     * Returns NAME, which is also the first entry of mModules.
     */
    public String name() {
        return NAME;
    }
}
