/*
 * Runs the three network calls of turning a visitor into an email account, through FYPHttpUtil.
 * Each response is parsed as JSON, and a status of 0 moves the view forward. The calls must happen
 * in order: send, then verify, then bind. doSendCode stores the static mobile. A successful
 * doVerifyCode stores code and verified_token_id. doBindPassword reads all three.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorRegisterPresenter extends FYPresenter<VisitorRegisterContract.View> implements VisitorRegisterContract.Presenter {

    private String verified_token_id;
    public String code;
    /**
     * This field is static, so the value outlives the presenter and is shared with
     * VisitorRegisterFragment.nextConfirmCode.
     */
    public static String mobile = "";

    @Override
    public void doSendCode(final String username) {
        // Stored before the request, so mobile keeps the email even if the request fails.
        mobile = username;
        FYPHttpUtil.getInstance().userAccountConfirm(username, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                if (connected) {
                    if (!FYStringUtils.isEmpty(resp)) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(resp);
                        // A body that does not parse as JSON is dropped with no message.
                        if (jsonObject == null) {
                            return;
                        }
                        // optInt returns 0 when status is absent or not a number, so such a
                        // response also counts as success here.
                        if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                            mView.nextConfirmCode();
                        } else {
                            String message = jsonObject.optString("message");
                            FYToast.show(FYAPP.getInstance().getTopActivity(), message);
                        }
                    }
                } else {
                    // Only this send step shows a toast on lost connection. The verify and bind
                    // callbacks do nothing when disconnected.
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }

    @Override
    public void doVerifyCode(final String code) {
        //"register_email_visitor"=游客注册账号
        if (FYStringUtils.isEmpty(mobile)) {
            FYLog.d("phone为null");
            return;
        }
        // The email goes in as both of the two identifier arguments, together with the current
        // user id and the fixed scene "register_email_visitor".
        FYPHttpUtil.getInstance().apiCommonVerifyTextVcode("register_email_visitor", FYLoginUserInfo.getInstence().getUserId(), mobile, mobile, code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                if (connected) {
                    if (!FYStringUtils.isEmpty(resp)) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(resp);
                        if (jsonObject == null) {
                            return;
                        }
                        String msg = jsonObject.optString("message");
                        // The server message is shown whatever the status, so success and error
                        // texts both reach the user.
                        FYToast.show(FYAPP.getInstance().getTopActivity(), msg);
                        if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                            try {
                                // getJSONObject throws JSONException when "data" is missing or not
                                // an object. In that case the catch below skips saving the state
                                // and does not advance.
                                if (jsonObject.getJSONObject("data") != null) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    VisitorRegisterPresenter.this.code = code;
                                    verified_token_id = data.optString("verified_token_id");
                                    mView.nextBindPassword();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void doBindPassword(String pass) {
        // This call uses state from the earlier steps. If verification never succeeded, code and
        // verified_token_id are still unset.
        FYPHttpUtil.getInstance().vistorAccountRegister(mobile, pass, code, verified_token_id, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                if (connected) {
                    if (!FYStringUtils.isEmpty(resp)) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(resp);
                        if (jsonObject == null) {
                            return;
                        }
                        String msg = jsonObject.optString("message");
                        FYToast.show(FYAPP.getInstance().getTopActivity(), msg);
                        if (String.valueOf(jsonObject.optInt("status")).equals("0") && jsonObject != null) {
                            // The whole response object is posted under
                            // "visitor_register_Username" before the view is told. The view then
                            // posts "to_update_center".
                            MsgBus.get().post(jsonObject, "visitor_register_Username");
                            mView.onLoginSuccess();
                        }
                    }
                }
            }
        });
    }
}
