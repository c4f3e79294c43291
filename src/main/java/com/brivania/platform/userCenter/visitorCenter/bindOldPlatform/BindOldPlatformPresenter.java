/*
 * Binds the current visitor session to an existing account. It reads the username and password
 * fields from the view, rejects blanks, sends both to the server and reports the outcome. On
 * success the whole response is posted on MsgBus under "visitor_register_Username", where
 * BindPlatformDialog stores the login and dismisses itself, and then the view's onLoginSuccess
 * runs.
 */
package com.brivania.platform.userCenter.visitorCenter.bindOldPlatform;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

public class BindOldPlatformPresenter extends FYPresenter<BindOldPlatformContract.View>implements BindOldPlatformContract.Presenter{
    @Override
    public void visitorAccountBind() {
        String username = mView.getUsername().getText().toString().trim();
        String password = mView.getPassword().getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input counts as empty; the empty field
        // goes to AnimUtils.sharkErroView and no request is sent.
        if(FYStringUtils.isEmpty(username)){
            AnimUtils.sharkErroView(mView.getUsername());
            return;
        }
        if(FYStringUtils.isEmpty(password)){
            AnimUtils.sharkErroView(mView.getPassword());
            return;
        }
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        FYPHttpUtil.getInstance().vistorAccountBind(username, password, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isConnected, String result, Map head) {
                // Loading stops before any branch runs, so it also ends on network errors and on
                // empty or unparsable bodies, which return without a message.
                mView.stopLoading();
                if(isConnected){
                    if(!FYStringUtils.isEmpty(result)){
                        JSONObject data = FYJSONUtils.jsonToJSONObject(result);
                        if(data == null){
                            return;
                        }
                        // optInt returns 0 when "status" is missing or not a number, so such a
                        // response also takes the success branch. Any other status shows the
                        // server's message.
                        if(String.valueOf(data.optInt("status")).equals("0")){
                            MsgBus.get().post(data,"visitor_register_Username");
                            mView.onLoginSuccess();
                        }else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(),""+data.optString("message"));
                        }
                    }
                }else{
                    FYToast.show(FYAPP.getInstance().getTopActivity(),
                            ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }
}
