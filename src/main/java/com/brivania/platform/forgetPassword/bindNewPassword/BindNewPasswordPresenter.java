/*
 * Submits the new password for the forgot-password flow. The reset request sends the username,
 * contact, code and token that ForgetPasswordPresenter stored in its statics. On success, the
 * username is posted on the "forgetPassword" MsgBus topic.
 */
package com.brivania.platform.forgetPassword.bindNewPassword;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.forgetPassword.ForgetPasswordPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新密码
 */

public class BindNewPasswordPresenter extends FYPresenter<BindNewPasswordContract.View> implements BindNewPasswordContract.Presenter {

    @Override
    public void doCheckPassword() {
        // Both values are trimmed, so a field holding only spaces counts as empty.
        String newPassword = mView.getNewPassword().getText().toString().trim();
        String reNewPassword = mView.getReNewPassword().getText().toString().trim();
        // An empty field stops the submit silently, with no request, loader or message.
        if ("".equals(newPassword)) {
            return;
        }
        if ("".equals(reNewPassword)) {
            return;
        }
        mView.startLoading("修改密码...");
        // The code is either the SMS code or "-1" from the question path, and the token must come
        // from one of the verify calls.
        FYPHttpUtil.getInstance().userPasswordForget(ForgetPasswordPresenter.username, ForgetPasswordPresenter.mobile, newPassword, reNewPassword, ForgetPasswordPresenter.code,
                ForgetPasswordPresenter.verified_token_id, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String result, Map netMap) {
                mView.stopLoading();
                if (isSuccess) {
                    if (!FYStringUtils.isEmpty(result)) {
                        JSONObject data = FYJSONUtils.jsonToJSONObject(result);
                        if (data == null) {
                            return;
                        }
                        // The payload holds only the username. It is built before the status check
                        // but is posted only on success.
                        JSONObject forgetData = new JSONObject();
                        try {
                            forgetData.put("username", ForgetPasswordPresenter.username);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String status = String.valueOf(data.optInt("status"));
                        if (status.equals("0")) {
                            FYLog.d(data.optInt("status"));
                            MsgBus.get().post(forgetData, "forgetPassword");
                        } else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(),data.optString("message"));
                        }
                    }
                } else {
                    // A transport failure shows the generic network message. A server error shows
                    // the reply's own message instead.
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }

}
