/*
 * Checks the two fields, then sends a single userLogin request and hands a successful reply to the
 * bus instead of to the view. A failed reply only ends the loading indicator.
 */
package com.brivania.platform.login.phoneLogin;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends account and password to the server. A "status" of 0 posts the reply on
 * "register_Username", where the hosting dialog stores the login and closes.
 */
public class PhoneLoginPresenter extends FYPresenter<PhoneLoginContract.View> implements PhoneLoginContract.Presenter {
    @Override
    public void userLogin() {
        // Empty input shakes the field and sends no request.
        String username = mView.getUsername().getText().toString().trim();
        String password = mView.getPassword().getText().toString().trim();
        // The username is checked first, so when both fields are empty only the username field
        // shakes. For example, "  " trims to "" and stops here.
        if (FYStringUtils.isEmpty(username)) {
            AnimUtils.sharkErroView(mView.getUsername());
            return;
        }
        if (FYStringUtils.isEmpty(password)) {
            AnimUtils.sharkErroView(mView.getPassword());
            return;
        }
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        FYPHttpUtil.getInstance().userLogin(username, password, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                // The view may already be detached when the response arrives, so it is checked
                // before stopLoading.
                if (mView != null) {
                    mView.stopLoading();
                }
                JSONObject data = reply(connected, resp);
                // Nothing is posted on failure, and the fields keep what was typed.
                if (data != null) {
                    MsgBus.get().post(data, Navigater.Success.REGISTER_SUCCESS);
                }
            }
        });
    }
}
