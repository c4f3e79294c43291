/*
 * Sends the sign-up requests in a fixed order: confirm the account, verify the code, then register
 * with the password. Each reply stops the loader. A parsed status of 0 advances the view, and any
 * other status shows the server's message. A failed connection or an empty body does nothing more.
 * The number lives in the static mobile field. code and verified_token_id are set only after a
 * successful verification, so doBindPassword depends on doVerifyCode having succeeded first on the
 * same presenter.
 */
package com.brivania.platform.register;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends FYPresenter<RegisterContract.View> implements RegisterContract.Presenter {

    /**
     * Static, so the password screen and RegisterFragment can read the number without a presenter
     * reference; it stays empty until doSendCode runs.
     */
    public static String mobile = "";
    private String verified_token_id;
    public String code;

    /**
     * 确认账号，成功后进入验证码页面
     */
    @Override
    public void doSendCode(String mobile) {
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        // Stored before the request, so it is kept even when confirmation fails; the next attempt
        // overwrites it.
        RegisterPresenter.mobile = mobile;
        FYPHttpUtil.getInstance().userAccountConfirm(mobile, new FYVolley.FYVolleyResponse() {

            @Override
            public void onResponse(boolean connected, String response, Map map) {
                mView.stopLoading();
                if (connected && !FYStringUtils.isEmpty(response)) {
                    JSONObject resp = FYJSONUtils.jsonToJSONObject(response);
                    if (resp == null) {
                        return;
                    }
                    // optInt gives 0 when status is missing or not numeric, so such a reply takes
                    // the success branch.
                    String state = String.valueOf(resp.optInt("status"));
                    if (state.equals("0")) {
                        mView.nextConfirmCode();
                    } else {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), resp.optString("message"));
                    }
                }
            }
        });
    }

    @Override
    public void doVerifyCode(String code) {
        // With no number there is nothing to verify against, so the method returns before starting
        // the loader.
        if (FYStringUtils.isEmpty(mobile)) {
            FYLog.d("phone为null");
            return;
        }
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        FYPHttpUtil.getInstance().apiCommonVerifyTextVcode(mView.getRegisterType(), "", mobile, mobile, code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String response, Map map) {
                mView.stopLoading();
                if (connected && !FYStringUtils.isEmpty(response)) {
                    JSONObject resp = FYJSONUtils.jsonToJSONObject(response);
                    if (resp == null) {
                        return;
                    }
                    String state = String.valueOf(resp.optInt("status"));
                    if (state.equals("0")) {
                        try {
                            // getJSONObject throws when data is absent; the catch then leaves the
                            // view on the code step.
                            if (resp.getJSONObject("data") != null) {
                                JSONObject data = resp.getJSONObject("data");
                                RegisterPresenter.this.code = code;
                                // optString yields an empty string when the token is missing, and
                                // doBindPassword sends that value as it is.
                                RegisterPresenter.this.verified_token_id = data.optString("verified_token_id");
                                mView.nextBindPassword();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), resp.optString("message"));
                    }
                }
            }
        });
    }

    @Override
    public void doBindPassword(String password) {
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        FYPHttpUtil.getInstance().userRegister(mobile, password, code, verified_token_id, new FYVolley.FYVolleyResponse() {

            @Override
            public void onResponse(boolean connected, String response, Map map) {
                mView.stopLoading();
                if (connected && !FYStringUtils.isEmpty(response)) {
                    JSONObject resp = FYJSONUtils.jsonToJSONObject(response);
                    if (resp == null) {
                        return;
                    }
                    String state = String.valueOf(resp.optInt("status"));
                    if (state.equals("0")) {
                        if (resp != null) {
                            // The whole reply object is posted under register_Username for the
                            // listener that finishes the sign-up.
                            MsgBus.get().post(resp, "register_Username");
                        }
                    } else {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), resp.optString("message"));
                    }
                }
            }
        });
    }
}
