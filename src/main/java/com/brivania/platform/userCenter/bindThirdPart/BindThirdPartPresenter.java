/*
 * Reloads the logged-in user's profile from the server and copies it into the FYUserCenterInfo
 * singleton. getUserinfo sends the stored login token through FYPHttpUtil.userMe and handles the
 * reply in a callback. Nothing is passed back to the view, so the fragment sees new values only
 * when it next reads the singleton. A lost connection shows a network toast. A connected reply
 * that is empty, yields no JSON object, or lacks a "data" object is dropped, and the cached values
 * stay as they were.
 */
package com.brivania.platform.userCenter.bindThirdPart;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方绑定
 */

public class BindThirdPartPresenter extends FYPresenter<BindThirdPartContract.View> implements BindThirdPartContract.Presenter {

    @Override
    public void getUserinfo() {

        FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(),
                new FYVolley.FYVolleyResponse() {
                    @Override
                    public void onResponse(boolean connected, String resp, Map httpInfo) {
                        if (connected) {
                            if (!FYStringUtils.isEmpty(resp)) {
                                JSONObject data = FYJSONUtils.jsonToJSONObject(resp);
                                if (data != null) {
                                    JSONObject userCentrData = null;
                                    try {
                                        // org.json's getJSONObject throws JSONException instead of
                                        // returning null when "data" is missing or is not an
                                        // object, so that case ends in the catch before any field
                                        // is set.
                                        if (data.getJSONObject("data") != null) {
                                            userCentrData = data.getJSONObject("data");

                                            FYUserCenterInfo.getInstance().setEmail(userCentrData.optString("email"));
                                            //赋值
                                            FYUserCenterInfo.getInstance().setEnable_unbind_thirdparty(userCentrData.optInt("enable_unbind_thirdparty", 0));
                                            FYUserCenterInfo.getInstance().setIdentity_no(userCentrData.optString("identity_no"));
                                            // is_visitor is stored as the string form of its int,
                                            // so a missing value becomes "0".
                                            FYUserCenterInfo.getInstance().setIs_visitor(String.valueOf(userCentrData.optInt("is_visitor")));
                                            FYUserCenterInfo.getInstance().setUsername(userCentrData.optString("username"));
                                            FYUserCenterInfo.getInstance().setName(userCentrData.optString("name"));
                                            FYUserCenterInfo.getInstance().setNickname(userCentrData.optString("nickname"));
                                            // Missing bind flags become 0 through optInt, just as
                                            // the optString fields above become empty strings.
                                            FYUserCenterInfo.getInstance().setGoogle_bind(userCentrData.optInt("google_bind"));
                                            FYUserCenterInfo.getInstance().setFacebook_bind(userCentrData.optInt("facebook_bind"));
                                            FYUserCenterInfo.getInstance().setShow_modify_pwd(userCentrData.optInt("show_modify_pwd"));
                                            FYUserCenterInfo.getInstance().setSecurity_question_bind(userCentrData.optInt("security_question_bind"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // This runs only when the request did not connect. A connected but
                            // empty reply produces no message at all.
                            FYToast.show(FYAPP.getInstance().getTopActivity(),
                                    ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                        }
                    }
                }
        );
    }
}
