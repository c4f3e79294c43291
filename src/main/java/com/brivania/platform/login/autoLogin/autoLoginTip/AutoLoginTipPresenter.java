/*
 * Starts a fast login for each user saved for auto-login and reports each result on MsgBus. The
 * stored JSON maps user ids to objects holding a username and token. Each entry sends one
 * userLoginFast request, so several saved users mean several requests and several result messages.
 * A connected response with status 0 and a data object posts the whole response as "auto_login".
 * Any other status shows its message as a toast and posts "auto_login_close", as does a failed
 * connection.
 */
package com.brivania.platform.login.autoLogin.autoLoginTip;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.FYUserDataStorage;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginTipPresenter extends FYPresenter<AutoLoginTipContract.View> implements AutoLoginTipContract.Presenter{
    /**
     * Overwritten with each stored entry in the loop, so after fastLogin returns it holds the last
     * entry read.
     */
    JSONObject user = null;
    /**
     * 快速登陆
     */
    @Override
    public void fastLogin() {
        // Nothing is sent when no auto-login users are stored.
        if (!FYStringUtils.isEmpty(FYUserDataStorage.loadAutoLoginUsers(FYAPP.getInstance().getApplication()))) {
            String userStr = FYUserDataStorage.loadAutoLoginUsers(FYAPP.getInstance().getApplication());
            JSONObject data = FYJSONUtils.jsonToJSONObject(userStr);
            Iterator<String> iterator;
            try {
                iterator = data.keys();
                while (iterator.hasNext()) {
                    String userId = iterator.next();
                    // getJSONObject throws if an entry is not an object; the catch below then ends
                    // the loop and no further requests are sent.
                    user = data.getJSONObject(userId);
                    String name = user.optString("username");
                    String token = user.optString("token");

                    FYPHttpUtil.getInstance().userLoginFast(name, token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean connected, String resp, Map httpInfo) {
                            if (connected) {
                                JSONObject data = FYJSONUtils.jsonToJSONObject(resp);
                                // optInt yields 0 when "status" is missing or not numeric, so such
                                // a response is treated as success.
                                if (String.valueOf(data.optInt("status")).equals("0")) {

                                    try {
                                        // A missing "data" key throws JSONException into the
                                        // catch, so no message at all is posted for that response.
                                        if (data != null && data.getJSONObject("data") != null) {
                                            MsgBus.get().post(data, "auto_login");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                                    MsgBus.get().post("","auto_login_close");

                                }

                            } else {
                                MsgBus.get().post("","auto_login_close");

                            }

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }
}
