/*
 * Holds the quick-login logic behind FastLoginFragment: the dropdown flag, the account pending
 * deletion, the selected account and the fast-login request. Deletion needs setDeleteLoginInfo
 * first, then sureDeleteLoginInfo or cancelDeleteLoginInfo, and these edit the view's list,
 * adapter and popup through the contract getters. doLogin sends the stored username and token and
 * turns the response status into bus messages that SwitchAccountDialog handles.
 */
package com.brivania.platform.login.switchAccountLogin.fastLogin;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.FYUserDataStorage;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 快速登录 presenter.
 */

public class FastLoginPresenter extends FYPresenter<FastLoginContract.View> implements FastLoginContract.Presenter {

    /**
     * False means the list is closed, and each enableDropDown call flips it.
     */
    private boolean isDropDown = false;
    private FYUserInfo delLoginInfo;
    private FYUserInfo curLoginInfo;

    @Override
    public void enableDropDown() {
        isDropDown = !isDropDown;
        if (isDropDown) {
            mView.onDropDownActive();
        } else {
            mView.onDropDownNormal();
        }
    }

    @Override
    public void setCurLoginInfo(FYUserInfo fyUserInfo) {
        curLoginInfo = fyUserInfo;
    }


    @Override
    public void setDeleteLoginInfo(FYUserInfo fyUserInfo) {
        delLoginInfo = fyUserInfo;
    }

    @Override
    public void sureDeleteLoginInfo() {
        // Removes the account from storage by uuid, then from the in-memory list by object.
        // delLoginInfo must have been set by setDeleteLoginInfo, or this call throws.
        FYUserDataStorage.removeUser(FYAPP.getInstance().getApplication(), delLoginInfo.getUuid());
        mView.getDataList().remove(delLoginInfo);
        mView.getAdapter().notifyDataSetChanged();
        // If accounts remain, the label shows the new first entry. Otherwise the view asks for a
        // full re-login.
        if (!mView.getDataList().isEmpty()) {
            mView.onCurLoginInfo(mView.getDataList().get(0));
        } else {

            /*重新登录*/
            mView.onReLogin();
        }
        // Closing the popup runs the fragment's dismiss listener, which flips isDropDown back.
        mView.getLoginedListView().dismiss();
        delLoginInfo = null;
    }

    @Override
    public void cancelDeleteLoginInfo() {
        mView.getLoginedListView().dismiss();
        delLoginInfo = null;
    }

    @Override
    public void doLogin(FYUserInfo fyUserInfo) {
        // The spinner started here is stopped first in the callback, whatever the outcome.
        mView.startLoading(ResUtils.getStringRes(FYResUtils.getStringId("account_login_labeling")));
        FYPHttpUtil.getInstance().userLoginFast(fyUserInfo.getUsername(), fyUserInfo.getToken(), new
                FYVolley.FYVolleyResponse() {
                    @Override
                    public void onResponse(boolean connected, String resp, Map map) {
                        mView.stopLoading();
                        if (connected) {
                            if (!FYStringUtils.isEmpty(resp)) {
                                JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(resp);

                                if (jsonObject != null) {
                                    // optInt yields 0 when "status" is missing or not numeric, so
                                    // such a response takes the success branch.
                                    if (String.valueOf(jsonObject.optInt("status")).equals("0")) {
                                        // Posts the whole response. The dialog's
                                        // "register_Username" handler reads its "data", stores it
                                        // and closes.
                                        MsgBus.get().post(jsonObject, "register_Username");
                                    } else if ("401".equals(String.valueOf(jsonObject.optInt("status")))) {
                                        FYToast.show(FYAPP.getInstance().getTopActivity(), "" + jsonObject.optString("message"));
                                        JSONObject object = jsonObject.optJSONObject("data");
                                        // Posts only the "data" object, from which the dialog's
                                        // "swlogin" handler reads "username" for
                                        // Navigater.doLogin.
                                        MsgBus.get().post(object, "swlogin");

                                    } else {

                                        // Any other status only shows the server message.
                                        FYToast.show(FYAPP.getInstance().getTopActivity(), "" + jsonObject.optString("message"));
                                    }
                                }
                            }
                        } else {
                            // When the request did not connect, a network error message is shown
                            // instead.
                            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                        }
                    }
                });
    }
}
