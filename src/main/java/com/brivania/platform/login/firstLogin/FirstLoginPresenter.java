/*
 * Starts a visitor login: it shows loading, calls vistorPlay, and stops loading as soon as any
 * reply arrives. With status 0 the whole JSON reply is posted on the message bus under
 * "visitor_mode_success". Any other status shows the server message as a toast, and a missing
 * connection shows the network string.
 */
package com.brivania.platform.login.firstLogin;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

public class FirstLoginPresenter extends FYPresenter<FirstLoginContract.View> implements FirstLoginContract.Presenter {

    @Override
    public void doLogin() {
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        FYPHttpUtil.getInstance().vistorPlay(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                mView.stopLoading();
                JSONObject jsonObject;
                if (connected) {
                    // An empty body, or a body that is not JSON, ends the call with no toast and
                    // no bus message.
                    if (!FYStringUtils.isEmpty(resp)) {
                        jsonObject = FYJSONUtils.jsonToJSONObject(resp);
                        if (jsonObject != null) {
                            // The status is compared as text after optInt, so a missing or
                            // non-numeric status reads as 0 and is treated as success.
                            if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                                MsgBus.get().post(jsonObject, "visitor_mode_success");
                            } else {
                                FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                            }
                        }
                    }
                } else {
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }
}
