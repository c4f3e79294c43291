/*
 * Trims the nickname, rejects an empty one by shaking the field, and otherwise sends it to the
 * server. The reply is parsed as JSON: status 0 shows a success toast and tells the view to close.
 * Any other status shows the server's message, and a failed request shows a network hint.
 */
package com.brivania.platform.userCenter.updateNickname;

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

/**
 * @Description: 更换昵称Presenter
 */
public class UpdateNicknamePresenter extends FYPresenter<UpdateNicknameContract.View> implements UpdateNicknameContract.Presenter {

    @Override
    public void updateNickname() {
        // Because of trimming, "   " counts as empty and never reaches the server.
        String nickname = mView.getNickNameEditText().getText().toString().trim();
        if (FYStringUtils.isEmpty(nickname)) {
            mView.onErrorView();
            return;
        }
        FYPHttpUtil.getInstance().userNicknameStore( nickname, new FYVolley.FYVolleyResponse() {

            @Override
            public void onResponse(boolean isSuccess, String result, Map explain) {
                if (isSuccess) {
                    JSONObject data = FYJSONUtils.jsonToJSONObject(result);
                    // An unparseable body ends the callback here without a toast or a view
                    // callback.
                    if (data == null) {
                        return;
                    }
                    // A missing or non-numeric status reads as 0 through optInt and so counts as
                    // success. The 401 branch shows the same server message as every other
                    // non-zero status.
                    if (String.valueOf(data.optInt("status")).equals("0")) {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("fychangnickname")));
                        mView.onUpdateNicknameSuccess();
                    } else if(String.valueOf(data.optInt("status")).equals("401")){
                        FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                    }else {
                        FYToast.show(FYAPP.getInstance().getTopActivity(), data.optString("message"));
                    }
                } else {
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }
}
