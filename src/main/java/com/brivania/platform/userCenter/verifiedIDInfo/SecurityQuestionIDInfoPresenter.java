/*
 * Sends the two security answers for verification. The answers go into a JSON object keyed by the
 * two question ids from FYForgetQSecurity, which is sent with the username and the action
 * "securityqueue_modify". In the callback, status 0 reaches onViewChange only when
 * security_question_bind is 1. Status 401 only shows a toast, and 10077 and 10079 go to
 * onViewError with the code plus a toast. Any other status is ignored.
 */
package com.brivania.platform.userCenter.verifiedIDInfo;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.util.FYPStringUtils;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityQuestionIDInfoPresenter extends FYPresenter<SecurityQuestionIDInfoContract.View> implements SecurityQuestionIDInfoContract.Presenter{

    @Override
    public void doVerfiyQuestion(String token) {
        JSONObject jsonObject;
        String usraname = FYUserCenterInfo.getInstance().getUsername();
        // Answers are sent exactly as typed, without trimming.
        String oneanswer = mView.getAnswerOne().getText().toString();
        String twoanswer = mView.getAnswerTwo().getText().toString();
        jsonObject = new JSONObject();
        try {
            // If both question ids are the same string, the second put overwrites the first. If a
            // JSONException is thrown, it is printed and whatever entries were already added are
            // still sent.
            jsonObject.put(FYForgetQSecurity.getInstence().getSecurityQuestionIDOne(), oneanswer);
            jsonObject.put(FYForgetQSecurity.getInstence().getSecurityQuestionIDTwo(), twoanswer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String jsonText = FYJSONUtils.jsonObjectToJSON(jsonObject);
        FYPHttpUtil.getInstance().userVerifyQuestion(usraname, "securityqueue_modify", jsonText, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connect, String resp, Map httpInfo) {
                    // The response is parsed before connect is checked; data is null when resp is
                    // not valid JSON, and then a connected reply does nothing.
                    JSONObject data = FYJSONUtils.jsonToJSONObject(resp);
                    JSONObject dataResp = data != null ? data.optJSONObject("data") : null;
                    if (connect) {
                        if (data != null) {
                            // Status is compared as a string of optInt, which gives 0 when the
                            // field is missing, so a reply with no status counts as success.
                            if("0".equals(String.valueOf(data.optInt("status")))){
                                // When the bind flag is not 1, a successful reply produces no
                                // callback on the view.
                                if("1".equals(String.valueOf(FYUserCenterInfo.getInstance().getSecurity_question_bind()))){
                                    if(dataResp != null){
                                        // optString gives "" when verified_token_id is missing, so
                                        // the view may receive an empty token.
                                        String msg = dataResp.optString("verified_token_id");
                                        mView.onViewChange(msg);
                                    }else{
                                        String msg = "";
                                        mView.onViewChange(msg);
                                    }
                                }
                            }else if("401".equals(String.valueOf(data.optInt("status")))){
                                FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                            }else if("10077".equals(String.valueOf(data.optInt("status")))){
                                String message = data.optString("message");
                                String status = String.valueOf(data.optInt("status"));
                                // Two strings are taken from the server message: the getMessage
                                // result goes to the red label and the getShowMessage result to
                                // the toast.
                                String textInfo = FYPStringUtils.getMessage(message);
                                String info = FYPStringUtils.getShowMessage(message);

                                mView.onViewError(textInfo,status);
                                FYToast.show(FYAPP.getInstance().getTopActivity(), info);
                            }else if("10079".equals(String.valueOf(data.optInt("status")))){
                                String message = data.optString("message");
                                String textInfo = FYPStringUtils.getMessage(message);
                                String status = String.valueOf(data.optInt("status"));
                                mView.onViewError(textInfo,status);
                                // Unlike 10077, this branch puts the raw server message in the
                                // toast.
                                FYToast.show(FYAPP.getInstance().getTopActivity(),data.optString("message"));
                            }
                        }
                    } else {
                        // If the request did not connect, only a generic network toast is shown.
                        FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                    }
            }
        });
    }
}
