/*
 * Fetches the current account's profile for the visitor center with the stored login token, copies
 * the returned fields into the FYUserCenterInfo singleton and then notifies the view. A connection
 * failure, an empty body, unparsable JSON or a missing data object ends the callback without
 * touching the view, so the screen keeps whatever it last showed.
 */
package com.brivania.platform.userCenter.visitorCenter;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.http.FYPHttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorCenterPresenter extends FYPresenter<VisitorCenterContract.View>implements VisitorCenterContract.Presenter{

    @Override
    public void getUserinfo() {
        FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isConnected, String result, Map head) {
                if(!isConnected){
                    return;
                }
                if(FYStringUtils.isEmpty(result)){
                    return;
                }
                JSONObject data = FYJSONUtils.jsonToJSONObject(result);
                if(data == null){
                    return;
                }
                try {
                    // getJSONObject throws JSONException when "data" is absent or is not an
                    // object; the catch below then only prints the stack trace.
                    if(data.getJSONObject("data") != null){
                        JSONObject userCentrData = data.getJSONObject("data");
                        // optString yields an empty string for absent keys and optInt falls back
                        // to 0, so a field missing from the response overwrites the singleton's
                        // earlier value with "" or 0.
                        FYUserCenterInfo.getInstance().setEmail(userCentrData.optString("email"));
                        FYUserCenterInfo.getInstance().setEnable_unbind_thirdparty(userCentrData.optInt("enable_unbind_thirdparty", 0));
                        FYUserCenterInfo.getInstance().setIdentity_no(userCentrData.optString("identity_no"));
                        // is_visitor is stored as text, so a value of 1 becomes "1".
                        FYUserCenterInfo.getInstance().setIs_visitor(String.valueOf(userCentrData.optInt("is_visitor")));
                        FYUserCenterInfo.getInstance().setUsername(userCentrData.optString("username"));
                        FYUserCenterInfo.getInstance().setName(userCentrData.optString("name"));
                        FYUserCenterInfo.getInstance().setNickname(userCentrData.optString("nickname"));
                        FYUserCenterInfo.getInstance().setShow_modify_pwd(userCentrData.optInt("show_modify_pwd"));
                        // The view receives a freshly constructed object; the fetched fields reach
                        // it only through FYUserCenterInfo.
                        FYLoginUserInfo userInfo=new FYLoginUserInfo();
                        mView.onUserInfo(userInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
