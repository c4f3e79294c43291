/*
 * Drives the forgot-password lookup and verification steps against the server, each through an
 * asynchronous FYPHttpUtil call whose callback parses the JSON reply, treats status 0 as success
 * and otherwise shows the reply's message as a toast. doCheckAccount must run first, because it
 * stores username and mobile in the static fields that every later request reads. Either
 * doVerifyCode (SMS path) or doQueryQuestion followed by doVerifyQuestion (security-question path)
 * then stores code and verified_token_id. BindNewPasswordPresenter reads all four statics when it
 * submits the new password. Navigation goes either through the view or through MsgBus posts on the
 * "confirmPhone" and "question" topics.
 */
package com.brivania.platform.forgetPassword;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYPStringUtils;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordPresenter extends FYPresenter<ForgetPasswordContract.View> implements ForgetPasswordContract.Presenter {

    /**
     * No request is sent here and the mobile argument is unused; the view is only advanced to the
     * code-entry step.
     */
    @Override
    public void doSendCode(String mobile) {
        mView.nextForgotCode();
    }

    @Override
    public void doCheckAccount(String email) {
        // Stored before the request so that later steps, including the "question" post below, use
        // this account even if the reply fails.
        username = email;
        FYPHttpUtil.getInstance().userForgetpwdConfirm(email, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String result, Map netMap) {
                if (isSuccess) {
                    if (!FYStringUtils.isEmpty(result)) {
                        JSONObject data = FYJSONUtils.jsonToJSONObject(result);
                        if (data != null) {
                            // The status is read as an int and turned back into a string, so it is
                            // compared as "0"; optInt also gives 0 when the field is absent.
                            String status = String.valueOf(data.optInt("status"));
                            if (status.equals("0")) {
                                try {
                                    JSONObject mobileData = data.getJSONObject("data");
                                    // The contact value is read from the reply's "email" field and
                                    // kept in the static mobile, which doVerifyCode and the
                                    // new-password request then send.
                                    mobile = mobileData.optString("email","");
                                    // The bind flag is stored in the FYForgetQSecurity singleton
                                    // so other screens can read it. Any nonzero value counts as
                                    // bound in the branches below, for example 1.
                                    int isQuestion = mobileData.optInt("security_question_bind", 0);
                                    FYForgetQSecurity.getInstence().setForgetIsQuestion(isQuestion);
                                    //有手机号且绑定了密保,选择找回方式
                                    if (!FYStringUtils.isEmpty(mobile) && !"0".equals(String.valueOf(isQuestion))) {
                                        mView.nextForgotGetType(mobile);
                                        //有手机号且无密保
                                    } else if (!FYStringUtils.isEmpty(mobile) && "0".equals(String.valueOf(isQuestion))) {
                                        MsgBus.get().post(mobile, "confirmPhone");
                                    } else if (FYStringUtils.isEmpty(mobile) && !"0".equals(String.valueOf(isQuestion))) {
                                        //没有绑定手机号且绑定了密保,跳去回答密保问题页面
                                        MsgBus.get().post(username, "question");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                            }
                        }
                    }
                } else {
                    // Only a failed transport gets this toast. A successful reply with an empty or
                    // unparsable body is dropped silently.
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }

    @Override
    public void doVerifyCode(final String code) {
        // The loading indicator is started before the request, and the callback stops it on every
        // outcome, including a network failure.
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        // Sends the "forgot_password" scene, an empty second argument, the stored contact, the
        // username and the entered code, so doCheckAccount must already have filled mobile and
        // username.
        FYPHttpUtil.getInstance().apiCommonVerifyTextVcode("forgot_password", "", mobile, username, code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String result, Map netMap) {
                mView.stopLoading();
                if (isSuccess) {
                    if (!FYStringUtils.isEmpty(result)) {
                        JSONObject data = FYJSONUtils.jsonToJSONObject(result);
                        if (data == null) {
                            return;
                        }
                        String status = String.valueOf(data.optInt("status"));
                        if (status.equals("0")) {
                            try {
                                // getJSONObject throws when "data" is missing or is not an object.
                                // The catch below then swallows it, so the view does not advance
                                // and shows no message.
                                if (data.getJSONObject("data") != null) {
                                    JSONObject _data = data.getJSONObject("data");
                                    // The verified code and the token are kept as statics because
                                    // BindNewPasswordPresenter sends both with the new password.
                                    ForgetPasswordPresenter.code = code;
                                    verified_token_id = _data.optString("verified_token_id");
                                    mView.nextBindNewPassword();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                        }
                    }
                }
            }
        });
    }

    //查询密保问题
    @Override
    public void doQueryQuestion(String username) {
        // The argument is overwritten with the static username from doCheckAccount, so that stored
        // value is the one queried.
        username = ForgetPasswordPresenter.username;
        FYPHttpUtil.getInstance().userForgetQueryQuestion(username, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String result, Map netMap) {
                if (isSuccess) {
                    JSONObject dataResp = null;
                    try {
                        // Unlike the other callbacks, this one parses with the JSONObject
                        // constructor directly; a parse failure leaves dataResp null and the
                        // method returns with no message.
                        dataResp = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (dataResp == null) {
                        return;
                    }
                    String status = String.valueOf(dataResp.optInt("status"));
                    if (status.equals("0")) {
                        JSONArray data = dataResp.optJSONArray("data");
                        if (data != null) {
                            // Only the first two entries of the array are read, as question one
                            // and question two.
                            JSONObject dataOne = data.optJSONObject(0); //选择问题1
                            JSONObject dataTwo = data.optJSONObject(1); //选择问题2
                            String oneQuestion = dataOne.optString("question");
                            String twoQuestion = dataTwo.optString("question");
                            // Each question's numeric id and text go into the FYForgetQSecurity
                            // singleton before the view gets the two texts, so the answer screen
                            // can build its json_data from those ids.
                            FYForgetQSecurity.getInstence().setSecurityQuestionIDOne(String.valueOf(dataOne.optInt("id")));
                            FYForgetQSecurity.getInstence().setSecurityQuestionIDTwo(String.valueOf(dataTwo.optInt("id")));
                            FYForgetQSecurity.getInstence().setSecurityQuestionIDOneDesc(oneQuestion);
                            FYForgetQSecurity.getInstence().setSecurityQuestionIDTwoDesc(twoQuestion);
                            mView.nextSecurityQustion(oneQuestion, twoQuestion);
                        }
                    } else {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), dataResp.optString("message"));
                    }


                }
            }
        });
    }

    //校验密保问题的答案
    @Override
    public void doVerifyQuestion(String username, String json_data) {
        // As in doQueryQuestion, the stored username replaces the argument.
        username = ForgetPasswordPresenter.username;
        FYPHttpUtil.getInstance().userVerifyQuestion(username, "securityqueue_forgot_password", json_data, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String result, Map netMap) {
                if (isSuccess) {
                    if (!FYStringUtils.isEmpty(result)) {
                        JSONObject data = FYJSONUtils.jsonToJSONObject(result);
                        if (data == null) {
                            return;
                        }
                        String status = String.valueOf(data.optInt("status"));
                        if (status.equals("0")) {
                            try {
                                if (data.getJSONObject("data") != null) {
                                    JSONObject _data = data.getJSONObject("data");
                                    // "-1" is stored in place of an SMS code on this path, and
                                    // doCheckPassword sends that value along with the token from
                                    // this reply.
                                    ForgetPasswordPresenter.code = "-1";
                                    verified_token_id = _data.optString("verified_token_id");
                                    mView.nextBindNewPassword();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if ("10077".equals(String.valueOf(data.optInt("status")))) {
                            String message = data.optString("message");
                            String textInfo = FYPStringUtils.getMessage(message);
                            String info = FYPStringUtils.getShowMessage(message);
                            mView.securityQuestion(textInfo, status);
                            FYToast.show(FYAPP.getInstance().getTopActivity(), info);
                        }else if ("10079".equals(String.valueOf(data.optInt("status")))){
                            String message = data.optString("message");
                            String textInfo = FYPStringUtils.getMessage(message);
                            mView.securityQuestion(textInfo, status);
                            FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                        } else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                        }

                    }
                }
            }
        });
    }

    /**
     * Process-wide statics shared between the two presenters. Their values stay until overwritten,
     * so a new attempt relies on doCheckAccount and the verify methods writing them again.
     */
    public static String code;
    /**
     * Token from a successful code or question verification, required by the password-reset
     * request.
     */
    public static String verified_token_id;
    /**
     * Contact value taken from the "email" field of the account-check reply.
     */
    public static String mobile;
    /**
     * Account entered in doCheckAccount. Both question calls and the reset request use it.
     */
    public static String username;
}
