/*
 * Sends a Facebook access token to the server for login, bind, unbind or visitor bind, and turns
 * each reply into a view callback. Each method makes one FYPHttpUtil request with an anonymous
 * FYVolleyResponse. In that callback the body is parsed with FYJSONUtils, a numeric "status" of 0
 * counts as success, and the server's "message" is usually shown as a toast. Login saves the
 * returned user data through SPLocalModel before it reports success. Visitor bind also posts the
 * whole reply on the message bus.
 */
package com.brivania.platform.login.fblogin;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

public class FBLoginPresenter extends FYPresenter<FBLoginContract.View> implements FBLoginContract.Presenter {
    @Override
    public void faceBookLogin(String code) {
        // Loading starts before the request and is stopped first thing in both the connected and
        // the disconnected branch.
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        FYPHttpUtil.getInstance().FBLogin(code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connect, String resp, Map map) {
                if (connect) {
                    mView.stopLoading();
                    JSONObject data = FYJSONUtils.jsonToJSONObject(resp);
                    // A reply that is not JSON fails the login. optInt gives 0 when "status" is
                    // missing or not a number, so such a response counts as success.
                    if (data == null) {
                        mView.onLoginError();
                    } else if ("0".equals(String.valueOf(data.optInt("status")))) {
                        // When status is 0 but "data" is not an object, no view callback is made.
                        if (data.optJSONObject("data") != null) {
                            JSONObject _data = data.optJSONObject("data");
                            // Saving comes first, then the greeting navigation, then
                            // onLoginSuccess, where the activity posts "dialog_dismiss" and
                            // finishes.
                            SPLocalModel.getInstance().setLoginInfo(_data);
                            Navigater.doHelloBack(FYLoginUserInfo.getInstence().getUsername());
                            mView.onLoginSuccess();
                        }
                    } else {
                        // Shows the server's message, which is empty when the reply has no
                        // "message".
                        FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                        mView.onLoginError();
                    }
                } else {
                    // With no connection, a toast is shown and the login fails.
                    mView.stopLoading();
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                    mView.onLoginError();
                }
            }
        });
    }

    @Override
    public void faceBookBind(String code) {
        // Unlike login, no loading indicator is started here.
        FYPHttpUtil.getInstance().FBBind(code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                JSONObject jsonObject ;
                if (connected){
                     jsonObject = FYJSONUtils.jsonToJSONObject(resp);
                    if (jsonObject != null) {
                        if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                            // The server message is shown on success as well as on failure.
                            FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                            mView.onfaceBookBindSuccess();
                        } else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                            mView.stopLoading();
                            mView.onfaceBookBindFail();
                        }
                    } else {
                        // A reply that is not JSON fails the bind without a toast.
                        mView.onfaceBookBindFail();
                    }
                }else {
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                    mView.onfaceBookBindFail();
                }

            }
        });
    }

    @Override
    public void faceBookUnbind(String code) {

        // Follows the same flow as bind: no loading start, a toast with the server message on
        // either status, and a failure with no toast when the reply is not JSON.
        FYPHttpUtil.getInstance().FBUnbind(code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                JSONObject jsonObject ;
                if (connected){
                    jsonObject = FYJSONUtils.jsonToJSONObject(resp);

                    // Same rules as bind: a reply that is not JSON fails, and a missing or
                    // non-numeric "status" reads as 0, which is success.
                    if (jsonObject == null) {
                        mView.onfaceBookUnbindFail();
                    } else if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                        mView.onfaceBookUnbindSuccess();
                    } else {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                        mView.stopLoading();
                        mView.onfaceBookUnbindFail();
                    }
                } else {
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                    mView.onfaceBookUnbindFail();
                }

            }
        });
    }

    @Override
    public void faceBookVistorBind(String code) {
        // Sends the stored user token from FYLoginUserInfo along with the Facebook token.
        FYPHttpUtil.getInstance().vistorFBBind(code, FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                FYLog.d("onResponse");
                JSONObject jsonObject;
                // No connection, an empty body or a reply that is not JSON fails the bind with no
                // toast.
                if (connected && !FYStringUtils.isEmpty(resp)) {
                    jsonObject = FYJSONUtils.jsonToJSONObject(resp);
                    if (jsonObject == null) {
                        mView.onVisBindFalse();
                        return;
                    }
                    // The toast is shown before the status is checked, so the server message
                    // appears on both success and failure.
                    FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                    if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                        // The full reply is posted under "visitor_register_Username" before
                        // onVisBindSuccess, where the activity posts "to_update_center" and
                        // finishes.
                        MsgBus.get().post(jsonObject, "visitor_register_Username");
                        mView.onVisBindSuccess();
                    } else {
                        mView.onVisBindFalse();
                    }
                } else {
                    mView.onVisBindFalse();
                }
            }
        });
    }
}
