/*
 * Checks the password form and sends the change request. Each field is trimmed and checked in
 * order (old, new, confirm). The first empty one is shaken and the method stops, and then new and
 * confirm must match. Only then does userPasswordReset run. Its callback turns the response status
 * into a toast, and sometimes into the view's success path.
 */
package com.brivania.platform.userCenter.updatePassword;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

public class UpdatePasswordPresenter extends FYPresenter<UpdatePasswordContract.View> implements UpdatePasswordContract.Presenter {
    @Override
    public void updatePassword() {
        // Trimming makes a field of only whitespace count as empty, and the trimmed values are the
        // ones sent.
        String oldPassword = mView.getOldPassword().getText().toString().trim();
        String newPassword = mView.getNewPassword().getText().toString().trim();
        String confirmPassword = mView.getConfirmPassword().getText().toString().trim();
        if (FYStringUtils.isEmpty(oldPassword)) {
            mView.onErrorView(mView.getOldPassword());
            return;
        }
        if (FYStringUtils.isEmpty(newPassword)) {
            mView.onErrorView(mView.getNewPassword());
            return;
        }
        if (FYStringUtils.isEmpty(confirmPassword)) {
            mView.onErrorView(mView.getConfirmPassword());
            return;
        }
        // The comparison uses trimmed text, so "abc " and "abc" count as matching.
        if (!newPassword.equals(confirmPassword)) {
            FYToast.show(FYAPP.getInstance().getTopActivity(),ResUtils.getStringRes(FYResUtils.getStringId("newoldpwdworng")));
            mView.onErrorView(mView.getNewPassword());
            mView.onErrorView(mView.getConfirmPassword());
            return;
        }

        FYPHttpUtil.getInstance().userPasswordReset(oldPassword, newPassword, confirmPassword, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map httpInfo) {
                if (connected) {
                    // A connected reply with an empty body does nothing at all.
                    if (!FYStringUtils.isEmpty(resp)) {
                        JSONObject data = FYJSONUtils.jsonToJSONObject(resp);
                        // A body that does not parse as JSON is dropped without any message.
                        if (data == null) {
                            return;
                        }
                        // optInt gives 0 when status is missing or not numeric, so such a reply
                        // also takes this success branch.
                        if (String.valueOf(data.optInt("status")).equals("0")) {
                            FYToast.show(FYAPP.getInstance().getTopActivity(),ResUtils.getStringRes(FYResUtils.getStringId("fychangnickname")));
                            mView.onUpdatePasswordSuccess();
                        } else if(String.valueOf(data.optInt("status")).equals("401")){
                            FYToast.show(FYAPP.getInstance().getTopActivity(),data.optString("message"));
                            // Status 401 shows the server's message and then takes the same
                            // success path, finishing the activity.
                            mView.onUpdatePasswordSuccess();
                        }else {
                            // Any other status only shows the server's message, and the form stays
                            // open.
                            FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                        }
                    }
                } else {
                    // If the request did not connect, a generic network toast is shown.
                    FYToast.show(FYAPP.getInstance().getTopActivity(),ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }
}
