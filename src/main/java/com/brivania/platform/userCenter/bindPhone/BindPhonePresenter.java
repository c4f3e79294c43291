/*
 * Runs the server calls for the phone bind, unbind and rebind flows and moves the attached view
 * forward only when the JSON reply reports success. Every callback parses the body with
 * FYJSONUtils, treats status 0 as success and otherwise toasts the server's message on the top
 * activity. A reply that is not ok or cannot be parsed is dropped without feedback, except in
 * doCheckMobile. Rebinding takes two requests in a row: sendRebindPhoneCode confirms the number,
 * then doCheckMobile asks for a "rebind_email" text code. bindMobile and rebindPhone submit the
 * mobile, code and token stored in static fields of VerifiedPhoneCodePresenter.
 */
package com.brivania.platform.userCenter.bindPhone;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode.VerifiedPhoneCodePresenter;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

public class BindPhonePresenter extends FYPresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter {

    @Override
    public void sendBindPhoneCode(final String mobile) {
        // The number is first checked with userMobileConfirm, and the view is only told to open
        // the code screen when that check passes.
        FYPHttpUtil.getInstance().userMobileConfirm(mobile, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isOk, String response, Map headers) {
                if (isOk) {
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);

                    if (jsonObject != null) {
                        // optInt returns 0 when "status" is missing or not numeric, so such a
                        // reply also takes the success branch here and in every other callback of
                        // this class.
                        if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                            mView.sendVerifiedBindMobileCode(mobile);
                        } else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void sendUnbindPhoneCode(final String mobile) {
        // No confirm step runs here: a text code is requested straight away for the "unbind_email"
        // scene, tied to the logged-in username.
        FYPHttpUtil.getInstance().apiCommonSendTextVcode("unbind_email",mobile,FYLoginUserInfo.getInstence().getUsername(),new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isOk, String response, Map headers) {
                if (isOk) {
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);

                    if (jsonObject != null) {
                        if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                            mView.sendVerifiedUnbindMobileCode(mobile);
                        } else if ("10013".equals(String.valueOf(jsonObject.optInt("status")))) {
                            mView.sendVerifiedUnbindMobileCode(mobile);
                        } else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void sendRebindPhoneCode(final String mobile) {
        // This is the same confirm call as in sendBindPhoneCode, but on success it goes on to
        // doCheckMobile instead of calling the view.
        FYPHttpUtil.getInstance().userMobileConfirm(mobile, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isOk, String response, Map headers) {
                if (isOk) {
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);

                    if (jsonObject != null) {
                        if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                            doCheckMobile(mobile);
                        } else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void rebindPhone() {
        // The mobile, code and verified_token_id are read from VerifiedPhoneCodePresenter's static
        // fields when the call is made, so whatever the code screen last stored there is what gets
        // sent. The true flag is the only argument that differs from bindMobile.
        FYPHttpUtil.getInstance().userMobileBind(VerifiedPhoneCodePresenter.mobile, VerifiedPhoneCodePresenter.code, true, VerifiedPhoneCodePresenter.verified_token_id, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isOk, String response, Map headers) {
                if(isOk){
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
                    if (jsonObject == null) {
                        return;
                    }

                    if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("fybindsucess")));
                        mView.onRebindMobileSuccess();
                    } else {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                    }
                }
            }
        });
    }

    @Override
    public void getRebindMobileUserInfo() {

    }

    @Override
    public void bindMobile() {
        // This is the same bind request as rebindPhone but passes false. On status 0 it shows the
        // "fybindsucess" toast and then calls onBindMobileSuccess.
        FYPHttpUtil.getInstance().userMobileBind(VerifiedPhoneCodePresenter.mobile, VerifiedPhoneCodePresenter.code, false, VerifiedPhoneCodePresenter.verified_token_id, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isOk, String response, Map headers) {
                if(isOk){
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
                    if (jsonObject == null) {
                        return;
                    }

                    if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("fybindsucess")));
                        mView.onBindMobileSuccess();
                    } else {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                    }
                }
            }
        });
    }

    @Override
    public void getbindMobileUserInfo() {

    }

    @Override
    public void verifyQuestion() {}

    /**
     * If the entered value equals the email already stored in FYUserCenterInfo, only the
     * "hint_email_binding" toast is shown and no request is sent. For example, entering the stored
     * value again does not start a rebind.
     */
    private void  doCheckMobile(final String mobile){
        if(mobile.equals(FYUserCenterInfo.getInstance().getEmail())){
            FYToast.show(FYAPP.getInstance().getTopActivity(),ResUtils.getStringRes(FYResUtils.getStringId("hint_email_binding")));
        }else {
            FYPHttpUtil.getInstance().apiCommonSendTextVcode("rebind_email",mobile,FYLoginUserInfo.getInstence().getUsername(),new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isOk, String response, Map headers) {
                    if (isOk) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
                        if (jsonObject != null) {
                            if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                                //跳转到发送验证码界面
                                mView.sendVerifiedRebindMobileCode(mobile);
                            } else if ("10013".equals(String.valueOf(jsonObject.optInt("status")))){
                                mView.sendVerifiedRebindMobileCode(mobile);
                            } else {
                                FYToast.show(FYAPP.getInstance().getTopActivity(), jsonObject.optString("message"));
                            }
                        }
                    } else {
                        // Unlike the other callbacks, a failed request here shows the "netconnect"
                        // toast instead of being silently dropped.
                        FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                    }
                }
            });
        }
    }
}
