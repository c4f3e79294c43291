/*
 * Fetches the logged-in user's account profile using the stored login token and copies the fields
 * of the response's "data" object into the FYUserCenterInfo singleton, which the view then reads.
 * After the copy it notifies the view with a new, empty FYUserInfo. A failed connection shows a
 * toast. An empty body, unparsable JSON or a missing "data" object leaves the singleton and the
 * view unchanged.
 */
package com.brivania.platform.userCenter.mineCenter;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCenterPresenter extends FYPresenter<MineCenterContract.View> implements
        MineCenterContract.Presenter {

    @Override
    public void getUserinfo() {
        // The token comes from FYLoginUserInfo. The callback receives the connection state and the
        // raw JSON text; the map argument is ignored.
        FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isconnected, String json, Map map) {
                // Only a failed connection produces user feedback; a connected but empty response
                // is dropped silently.
                if (isconnected) {
                    if (!FYStringUtils.isEmpty(json)) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(json);
                        if (jsonObject != null) {
                            try {
                                // In org.json, getJSONObject throws JSONException when "data" is
                                // missing or not an object, so that case lands in the catch below
                                // and onUserInfo is not called.
                                if (jsonObject.getJSONObject("data") != null) {
                                    JSONObject userCentrData = jsonObject.getJSONObject("data");
                                    // optString stores "" for a missing key, and optInt stores 0
                                    // unless a default is given. For example, a payload without
                                    // "email" makes the view show the unbound state.
                                    FYUserCenterInfo.getInstance().setEmail(userCentrData.optString("email"));
                                    FYUserCenterInfo.getInstance().setEnable_unbind_thirdparty(
                                            userCentrData.optInt("enable_unbind_thirdparty", 0));
                                    FYUserCenterInfo.getInstance()
                                                    .setIdentity_no(userCentrData.optString("identity_no"));
                                    // is_visitor is stored as text, so an int of 1 becomes "1".
                                    FYUserCenterInfo.getInstance().setIs_visitor(
                                            String.valueOf(userCentrData.optInt("is_visitor")));
                                    FYUserCenterInfo.getInstance()
                                                    .setUsername(userCentrData.optString("username"));
                                    FYUserCenterInfo.getInstance().setName(
                                            userCentrData.optString("name"));
                                    FYUserCenterInfo.getInstance().setNickname(
                                            userCentrData.optString("nickname"));
                                    FYUserCenterInfo.getInstance().setGoogle_bind(
                                            userCentrData.optInt("google_bind"));
                                    FYUserCenterInfo.getInstance().setFacebook_bind(
                                            userCentrData.optInt("facebook_bind"));
                                    FYUserCenterInfo.getInstance().setShow_modify_pwd(
                                            userCentrData.optInt("show_modify_pwd"));
                                    FYUserCenterInfo.getInstance().setSecurity_question_bind(
                                            userCentrData.optInt("security_question_bind"));
                                    // The view is notified with a new, empty object; all the real
                                    // data travels through the singleton filled above.
                                    FYUserInfo userInfo = new FYUserInfo();
                                    mView.onUserInfo(userInfo);
                                }

                            } catch (JSONException e) {
                                // Parse errors are only printed, and the view keeps whatever it
                                // showed before.
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // The toast is attached to the current top activity, not to the fragment's own
                    // context.
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }
}
