/*
 * Offers a single shared entry point for a customer-service module. doInit sends a signed request
 * to the isShowRedPoint endpoint and reports a hint flag to the registered callback. showService
 * opens FYServiceActivity on the top Activity with the role details, and the two bridge methods
 * turn JSON strings into these calls. Each public call sends a report and writes a log through
 * FYDebugger, with status "1" when it went ahead and "0" when it stopped on missing input. The
 * callback is stored in FYServiceListenerHolder, and setDev switches FYSUrlManager, which doInit
 * applies again before building its address.
 */
package com.brivania.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.listener.FYServiceBridgeCallback;
import com.brivania.service.listener.FYServiceCallback;
import com.brivania.service.listener.FYServiceListenerHolder;
import com.brivania.service.manager.FYSUrlManager;
import com.brivania.service.model.FYSInitInfo;
import com.brivania.service.model.FYSResponse;
import com.brivania.service.model.FYServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FYService {
    public static final String VERSION = "1.1.4";
    public static final String NAME = "FYService";

    private boolean isDev;
    /**
     * Created on the first getInstance call and then reused.
     */
    private static FYService fyService;
    private FYServiceCallback listener;
    /**
     * One POST client shared by every doInit call.
     */
    private FYVolley volley = new FYVolley(FYVolley.POST);

    private FYDebugger debugger = FYDebugger.getInstance();
    /**
     * Module names this module, FYAPP and FYDebugger, passed to getSDKVersion on every report.
     */
    private List<String> mModules;

    public static FYService getInstance() {
        if (fyService == null) {
            fyService = new FYService();
        }
        return fyService;
    }

    /**
     * The module version is logged and registered once, when the single instance is built.
     */
    private FYService() {
        debugger.logModuleVersion(name(),version());
        debugger.registModuleVersion(name(),version());
        mModules = new ArrayList<>();
        mModules.add(name());
        mModules.add(FYAPP.getInstance().name());
        mModules.add(FYDebugger.getInstance().name());
    }

    /**
     * A null info or listener stops with a "0" report and no request, and the listener is never
     * called.
     */
    public void doInit(FYSInitInfo info, FYServiceCallback listener) {
        if (null == info) {
            sendDebugger("doInit", "", "", "info 不能为空", "", "0");
            logDebugger("doInit", "info 不能为空");
            return;
        }
        if (null == listener) {
            sendDebugger("doInit", info.getParams(), "", "listener 不能为空", "", "0");
            logDebugger("doInit", "listener 不能为空");
            return;
        }
        FYSUrlManager.getInstance().setDev(isDev);
        // The response reads the holder's current listener, not this parameter, so if doInit is
        // called again before a reply, the latest listener gets both replies.
        FYServiceListenerHolder.getInstence().setListener(listener);
        String url = FYSUrlManager.getInstance().configUrl() + "v1/csclient/isShowRedPoint";
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("login_type", "4");
        params.put("pid", FYStringUtils.clearNull(info.getRoleId()));
        // The sign is computed over the three entries above with the app key; it is added last so
        // it is not part of its own input.
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        // The request is asynchronous: the "1" report below is sent when the request starts, not
        // when it is answered.
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String body, Map headers) {
                FYSResponse response = new FYSResponse();
                // A body with code "0" gives hint "1" and SUCCESS, as in
                // {"code":"0","message":"ok"}, which gives message "ok". Any other code gives hint
                // "0" and FAILURE with the server message. A failed request gives hint "0" and
                // FAILURE with no message. A success with a null body calls no callback.
                if (isSuccess) {
                    if (body != null) {
                        JSONObject jsonObj = new JSONObject(FYJSONUtils.jsonToMap(body));
                        if ("0".equals(jsonObj.optString("code", ""))) {
                            response.setDataValue("hint", "1");
                            response.setStatus(FYSResponse.SUCCESS);
                            response.setMessage(jsonObj.optString("message", ""));
                            FYServiceListenerHolder.getInstence().getListener().initCallback(response);
                        } else {
                            response.setDataValue("hint", "0");
                            response.setStatus(FYSResponse.FAILURE);
                            response.setMessage(jsonObj.optString("message", ""));
                            FYServiceListenerHolder.getInstence().getListener().initCallback(response);
                        }
                    }
                } else {
                    //缺失服务器返回的结果
                    response.setDataValue("hint", "0");
                    response.setStatus(FYSResponse.FAILURE);
                    FYServiceListenerHolder.getInstence().getListener().initCallback(response);
                }
            }
        });
        sendDebugger("doInit", info.getParams(), "", "", "", "1");
        logDebugger("doInit", "");
    }

    /**
     * Null info stops with a "0" report and opens nothing. The user id is stored under both "uid"
     * and "uuid".
     */
    public void showService(FYServiceInfo info) {
        if (null == info) {
            sendDebugger("showService", "", "", "info 不能为空", "", "0");
            logDebugger("showService", "info 不能为空");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("serverId", info.getServerId());
        bundle.putString("uid", info.getUserId());
        bundle.putString("uuid", info.getUserId());
        bundle.putString("roleName", info.getRoleName());
        bundle.putString("roleId", info.getRoleId());
        bundle.putString("gameVersion", info.getGameVersion());
        bundle.putString("roleLevel", info.getRoleLevel());
        bundle.putString("vipLevel", info.getVipLevel());
        bundle.putString("extra", info.getExtra());
        // getActivity must return a live Activity, since it is both the Intent context and the one
        // that starts the screen.
        Intent intent = new Intent(getActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        sendDebugger("showService", info.getParams(), "", "", "", "1");
        logDebugger("showService", "");
    }

    /**
     * Besides sending the call report, it recomputes the combined version over mModules and
     * reports and logs it on every call.
     */
    private void sendDebugger(String method, String params, String url, String message, String response, String status) {
        FYDebuggerInfo info = new FYDebuggerInfo();
        info.setSdk(NAME);
        info.setMethod(method);
        info.setVersion(VERSION);
        info.setParams(params);
        info.setUrl(url);
        info.setMessage(message);
        info.setResponse(response);
        info.setStatus(status);
        debugger.send(info);
        String version = debugger.getSDKVersion(NAME, mModules);
        debugger.reportSDKVersion(NAME, version);
        debugger.logSDKVersion(NAME, version);
    }

    /**
     * For example, it writes "#sdk:FYService>>method:doInit>>message:" for a successful doInit.
     */
    private void logDebugger(String method, String response) {
        FYDebuggerLogInfo info = new FYDebuggerLogInfo();
        info.setSdk(NAME);
        info.setMethod(method);
        info.setMessage(response);
        debugger.log(info);
        FYLog.d("#sdk:" + NAME + ">>method:" + method + ">>message:" + response);
    }


    //js通道函数，将json字符串转换成原生调用
    public String bridgeDoInit(String infoJson, final FYServiceBridgeCallback bridgeCallback) {

        // The result always goes through bridgeCallback as "FYSInitCallback" with
        // response.toJSON(), never through the return value. A missing callback or empty or
        // unparsable JSON is only logged, with no report and no callback.
        if (bridgeCallback == null) {
            logDebugger("bridgeDoInit", "bridgeCallback 不能为空");
            return "";
        }
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeDoInit", "infoJson 不能为空");
            return "";
        }
        JSONObject jsonObj = FYJSONUtils.jsonToJSONObject(infoJson);
        if (jsonObj == null) {
            logDebugger("bridgeDoInit", "infoJson 格式错误");
            return "";
        }
        // Absent keys become "", and of these fields doInit sends only roleId, as pid.
        FYSInitInfo info = new FYSInitInfo();
        info.setUserId(jsonObj.optString("userId", ""));
        info.setServerId(jsonObj.optString("serverId", ""));
        info.setRoleId(jsonObj.optString("roleId", ""));
        info.setGameVersion(jsonObj.optString("gameVersion", ""));
        info.setExtra(jsonObj.optString("extra", ""));

        // The wrapper, not bridgeCallback, is what the holder stores.
        doInit(info, new FYServiceCallback() {
            @Override
            public void initCallback(FYSResponse response) {
                bridgeCallback.callback("FYSInitCallback", response.toJSON());
            }
        });
        return "";
    }

    /**
     * Dispatches on funcName and always returns "". doInit is refused here because it needs the
     * callback that bridgeDoInit takes, and unknown names are only logged.
     */
    public String bridgeCallFunc(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(funcName)) {
            logDebugger("bridgeCallFunc", "funcName 不能为空");
            return "";
        }
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 不能为空");
            return "";
        }
        JSONObject jsonObj = FYJSONUtils.jsonToJSONObject(infoJson);
        if (null == jsonObj) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 格式错误");
            return "";
        }
        if ("doInit".equals(funcName)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>请使用 bridgeDoInit");
        } else if ("showService".equals(funcName)) {
            FYServiceInfo info = new FYServiceInfo();
            info.setVipLevel(jsonObj.optString("vipLevel", ""));
            info.setRoleName(jsonObj.optString("roleName", ""));
            info.setUserId(jsonObj.optString("userId", ""));
            info.setServerId(jsonObj.optString("serverId", ""));
            info.setRoleLevel(jsonObj.optString("roleLevel", ""));
            info.setRoleId(jsonObj.optString("roleId", ""));
            info.setGameVersion(jsonObj.optString("gameVersion", ""));
            info.setExtra(jsonObj.optString("extra", ""));
            info.setServerName(jsonObj.optString("serverName", ""));
            showService(info);
        } else {
            logDebugger("bridgeCallFunc", "funcName 不存在:" + funcName);
        }
        return "";
    }

    /**
     * Whatever FYAPP reports as the top Activity at the moment of the call.
     */
    private Activity getActivity() {
        return FYAPP.getInstance().getTopActivity();
    }

    public boolean isDev() {
        return isDev;
    }

    /**
     * The change applies to FYSUrlManager at once, and doInit applies the flag again before each
     * request.
     */
    public void setDev(boolean dev) {
        isDev = dev;
        FYSUrlManager.getInstance().setDev(isDev);
    }

    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }
}
