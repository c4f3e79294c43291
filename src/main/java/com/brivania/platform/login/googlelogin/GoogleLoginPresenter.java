/*
 * Turns each Google action into one FYPHttpUtil request and maps the parsed reply to a View
 * callback: a non-null result of reply(connected, resp) is success, and null is failure. Only
 * googleLogin shows a loading indicator and keeps returned data, while the visitor bind forwards
 * its reply on the bus. The auth code is always passed through unchanged.
 */
package com.brivania.platform.login.googlelogin;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the Google server auth code to the server for each action and reports the result to the
 * view, as FBLoginPresenter does for Facebook. A "status" of 0 means success; a missing reply is
 * told by a toast and counts as a failure.
 */
public class GoogleLoginPresenter extends FYPresenter<GoogleLoginContract.View> implements GoogleLoginContract.Presenter {

    @Override
    public void googleLogin(String code) {
        // The label is looked up by resource name at runtime.
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        FYPHttpUtil.getInstance().googleLogin(code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                // Loading stops before the reply is examined, so it ends on both success and
                // failure.
                mView.stopLoading();
                JSONObject reply = reply(connected, resp);
                // A reply lacking a "data" object is reported through onLoginError even when reply
                // returned non-null.
                if (reply != null && reply.optJSONObject("data") != null) {
                    // Login info is saved before the welcome step and the view callback run.
                    SPLocalModel.getInstance().setLoginInfo(reply.optJSONObject("data"));
                    // The username is read from the FYLoginUserInfo singleton at this point, after
                    // the save above.
                    Navigater.doHelloBack(FYLoginUserInfo.getInstence().getUsername());
                    mView.onLoginSuccess();
                } else {
                    mView.onLoginError();
                }
            }
        });
    }

    @Override
    public void googleBind(String code) {
        // Unlike googleLogin, no loading indicator is shown here, and the reply matters only as
        // null or non-null.
        FYPHttpUtil.getInstance().googleBind(code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                if (reply(connected, resp) != null) {
                    mView.onGoogleBindSuccess();
                } else {
                    mView.onGoogleBindFail();
                }
            }
        });
    }

    @Override
    public void googleUnbind(String code) {
        // Mirrors googleBind, with the unbind request and the unbind callbacks.
        FYPHttpUtil.getInstance().googleUnbind(code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                if (reply(connected, resp) != null) {
                    mView.onGoogleUnbindSuccess();
                } else {
                    mView.onGoogleUnbindFail();
                }
            }
        });
    }

    /**
     * Needs a current user in FYLoginUserInfo, because that user's token is read at the moment the
     * request is built.
     */
    @Override
    public void vistorGoogleBind(String code) {
        // Visitor bind sends the current user's token together with the Google code.
        FYPHttpUtil.getInstance().vistorGoogleBind(code, FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                JSONObject reply = reply(connected, resp);
                if (reply != null) {
                    // The whole reply goes to BindPlatformDialog, which stores the login and
                    // closes, before the view is told.
                    MsgBus.get().post(reply, Navigater.Success.VISITOR_REGISTER_SUCCESS);
                    mView.onVisBindSuccess();
                } else {
                    mView.onVisBindFalse();
                }
            }
        });
    }
}
