/*
 * Loads user-center data from two server calls and stores the results in the shared
 * FYForgetQSecurity and FYUserCenterInfo singletons. getQuestionInfo fetches the security
 * questions for the logged-in username and announces on MsgBus when the reply has been handled.
 * getUserInfo4VerifiedIDSuccess re-reads the profile with the login token and then asks the bound
 * view to refresh. Both calls return before their replies arrive, so readers of the singletons see
 * the old values until the callback has run.
 */
package com.brivania.platform.userCenter;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterPresenter extends FYPresenter<UserCenterContract.View> implements UserCenterContract.Presenter {
    private ArrayList<String> titles = new ArrayList<>();


    @Override
    public void addTitle(String title) {
    }

    @Override
    public void backTitle() {

    }

    public void getQuestionInfo() {
        FYPHttpUtil.getInstance().userForgetQueryQuestion(FYLoginUserInfo.getInstence().getUsername(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String resp, Map map) {

                JSONObject dataResp = null;
                try {
                    dataResp = new JSONObject(resp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the body does not parse, dataResp stays null, so data is null and nothing is
                // stored; nor is anything when the list holds fewer than two questions.
                JSONArray data = dataResp != null ? dataResp.optJSONArray("data") : null;

                // At least two entries are needed; only the first two are read and any further
                // entries are ignored.
                if (data != null && data.length() > 1) {
                    JSONObject dataOne = data.optJSONObject(0);
                    JSONObject dataTwo = data.optJSONObject(1);

                    String oneQuestion = dataOne.optString("question");
                    String twoQuestion = dataTwo.optString("question");

                    // Ids are stored as strings: an id of 12 becomes "12", and a missing id
                    // becomes "0" because optInt falls back to 0.
                    FYForgetQSecurity.getInstence().setSecurityQuestionIDOne(dataOne.optInt("id") + "");
                    FYForgetQSecurity.getInstence().setSecurityQuestionIDTwo(dataTwo.optInt("id") + "");
                    FYUserCenterInfo.getInstance().setQuestionOne(oneQuestion);
                    FYUserCenterInfo.getInstance().setQuestionTwo(twoQuestion);
                }
                // Posted with an empty payload whether or not anything was stored, so a listener
                // learns only that the reply was handled and must read the singletons to see the
                // questions.
                MsgBus.get().post("", "query_question_success");

            }
        });


    }

    @Override
    public void getUserInfo4VerifiedIDSuccess() {
        //重新获取绑定信息
        FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String resp, Map map) {
                // A failed request or an empty body returns silently, leaving the stored profile
                // and the view unchanged.
                if (!isSuccess || FYStringUtils.isEmpty(resp)) {
                    return;
                }
                JSONObject data = FYJSONUtils.jsonToJSONObject(resp);
                if (data != null) {
                    try {
                        // With org.json, getJSONObject throws JSONException when "data" is missing
                        // or is not an object; that is caught below, so the view is not notified.
                        if (data.getJSONObject("data") != null) {
                            JSONObject userCentrData = data.getJSONObject("data");
                            FYUserCenterInfo.getInstance().setEmail(userCentrData.optString("email"));
                            // Missing numeric fields fall back to 0 through optInt, and is_visitor
                            // is kept as text, so a value of 1 is stored as "1".
                            FYUserCenterInfo.getInstance().setEnable_unbind_thirdparty(userCentrData.optInt("enable_unbind_thirdparty", 0));
                            FYUserCenterInfo.getInstance().setIdentity_no(userCentrData.optString("identity_no"));
                            FYUserCenterInfo.getInstance().setIs_visitor(userCentrData.optInt("is_visitor") + "");
                            FYUserCenterInfo.getInstance().setUsername(userCentrData.optString("username"));
                            FYUserCenterInfo.getInstance().setName(userCentrData.optString("name"));
                            FYUserCenterInfo.getInstance().setNickname(userCentrData.optString("nickname"));
                            FYUserCenterInfo.getInstance().setGoogle_bind(userCentrData.optInt("google_bind"));
                            FYUserCenterInfo.getInstance().setFacebook_bind(userCentrData.optInt("facebook_bind"));
                            FYUserCenterInfo.getInstance().setShow_modify_pwd(userCentrData.optInt("show_modify_pwd"));
                            FYUserCenterInfo.getInstance().setSecurity_question_bind(userCentrData.optInt("security_question_bind"));
                            // The view is told only after every field has been written, so its
                            // refresh reads the new values.
                            mView.onVerifiedIDSuccessRefreshUserinfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

}
