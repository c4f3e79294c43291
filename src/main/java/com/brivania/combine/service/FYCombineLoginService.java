/*
 * Turns a container login into a login confirmed by the combine server. getParams builds the
 * signed request from common fields, the container's login data (uid and token from
 * FYCombineContainer) and the special parameters. The reply then goes through responseOf, and
 * getLoginResponse fills in the container's data and records the player in FYCombineUser.
 * FYCombinePayService reuses baseParams, putAll and responseOf, so the two requests share one
 * field set and one reply format. Call getLoginResponse only after the request built by getParams
 * has been answered, because it records the login as a side effect.
 */
package com.brivania.combine.service;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYSignUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The combine server's check of a container login: the container's user (uid, token) and its special
 * parameters go to the server, and the player counts as logged in (FYCombineUser) only once the server
 * confirms them.
 */
public class FYCombineLoginService {

    public String getURL() {
        return FYCombineURLManager.getInstance().loginCheckUrl();
    }

    /**
     * Common fields, the container response's data, then the special parameters (a JSON object string),
     * signed with the app key.
     */
    public Map getParams(FYCombineResponse containerResponse, String loginSpecialParams) {
        // Order sets precedence, since each put replaces a key already present. Container data
        // overrides the common fields, and the special parameters override both. For example, a
        // device_id in the container data would replace the device UUID.
        Map<String, String> params = baseParams();
        putAll(params, containerResponse.getDataMap());
        putAll(params, FYJSONUtils.jsonToMap(loginSpecialParams));
        // Signing comes last so that it covers every field that is sent. The sign key is added
        // only after it is computed, so the signature never covers itself.
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        return params;
    }

    /**
     * Status 0 carries the container's data with the server's (uid, uuid) over it; any other status is the
     * server's, or -1 when no reply came or it was not JSON.
     */
    public FYCombineResponse getLoginResponse(boolean isSuccess, String content, FYCombineResponse containerResponse) {
        FYCombineResponse response = responseOf(isSuccess, content);
        if (response.getStatus() == FYCombineResponse.SUCCESS) {
            // Container values only fill keys the server did not send. If the container reported
            // uid "c1" and the server returns uid "s9", the response carries "s9" and keeps the
            // container's token.
            for (Map.Entry<String, Object> entry : containerResponse.getDataMap().entrySet()) {
                if (!response.getDataMap().containsKey(entry.getKey())) {
                    response.setDataValue(entry.getKey(), entry.getValue());
                }
            }
            // String.valueOf turns whatever getDataValue returns into text, so a missing uid or
            // uuid would be recorded as the word "null".
            FYCombineUser.getInstance().login(String.valueOf(response.getDataValue("uid")),
                    String.valueOf(response.getDataValue("uuid")));
        }
        return response;
    }

    /**
     * These are the fields shared by the login and order requests. The values are read from the
     * config managers on every call, not cached.
     */
    static Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        params.put("platform", FYCombineConfigManager.getInstance().FY_PLATFORM_NAME);
        params.put("device_id", FYDeviceInfo.getDeviceUUID());
        return params;
    }

    /**
     * Every value is stored as its String.valueOf text, so a null value is sent as "null". A key
     * that already exists is overwritten.
     */
    static void putAll(Map<String, String> params, Map values) {
        for (Object key : values.keySet()) {
            params.put(String.valueOf(key), String.valueOf(values.get(key)));
        }
    }

    /**
     * The server's reply {status, message, data} as a response; -1 when no reply came or it was not JSON.
     */
    static FYCombineResponse responseOf(boolean isSuccess, String content) {
        FYCombineResponse response = new FYCombineResponse();
        // When the request itself failed, the content is never parsed. A reply that
        // jsonToJSONObject cannot turn into an object is treated like no reply at all.
        JSONObject reply = isSuccess ? FYJSONUtils.jsonToJSONObject(content) : null;
        if (reply == null) {
            response.setStatus(FYCombineResponse.FAILURE);
            // The extra message tells the two failures apart. It is "reply error" when a reply
            // came but could not be read, and "network error" when no reply came.
            response.setExtraMessage(isSuccess ? "reply error" : "network error");
            return response;
        }
        // A reply without a status counts as a failure, so only an explicit status 0 is success.
        response.setStatus(reply.optInt("status", FYCombineResponse.FAILURE));
        response.setMessage(reply.optString("message"));
        response.setExtraMessage(reply.optString("message"));
        // optJSONObject returns null when data is absent or is not an object. In that case the
        // response carries no data values.
        JSONObject data = reply.optJSONObject("data");
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                response.setDataValue(key, data.opt(key));
            }
        }
        return response;
    }
}
