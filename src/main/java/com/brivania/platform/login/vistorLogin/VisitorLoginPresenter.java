/*
 * Runs the visitor quick login for the visitor tip screen. fastLogin shows a loading indicator and
 * calls vistorPlay. Every response hides the indicator before anything else happens. The reply is
 * then handled in one of four ways: a parsed reply with status 0 is posted whole under
 * "visitor_mode_success"; any other status shows the server "message" as a toast; a network
 * failure shows the "netconnect" text; an empty or unparseable body shows nothing.
 */
package com.brivania.platform.login.vistorLogin;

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

/**
 * 游客登录处理
 */
public class VisitorLoginPresenter extends FYPresenter<VisitorLoginContract.View> implements VisitorLoginContract.Presenter {

    @Override
    public void fastLogin() {

        // The request is asynchronous, so the loading indicator stays up until onResponse calls
        // stopLoading.
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));

        // 游客登录
        FYPHttpUtil.getInstance().vistorPlay(new FYVolley.FYVolleyResponse() {


            @Override
            public void onResponse(boolean isConnected, String resultData, Map map) {
                mView.stopLoading();
                if (isConnected) {
                    // An empty body only dismisses the loading indicator, and the user gets no
                    // message.
                    if (FYStringUtils.isEmpty(resultData)) {
                    } else {
                        // A null result means the body was not valid JSON, and that case is also
                        // silent.
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(resultData);// 解析Json
                        if (jsonObject != null) {
                            // optInt gives 0 when "status" is missing or not a number, so such a
                            // reply takes the success branch. For example, status 2 becomes "2"
                            // and shows the message toast.
                            String status = String.valueOf(jsonObject.optInt("status"));

                            if (status.equals("0")) {
                                // 登录成功
                                MsgBus.get().post(jsonObject, "visitor_mode_success");
                            } else {
                                // 登录失败
                                FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                            }
                        }
                    }

                } else {// 网络异常提示
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));

                }
            }
        });

    }
}
