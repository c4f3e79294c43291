/*
 * Checks the two form fields and submits them to the real-name auth call. If the name or id is
 * empty after trimming, the field is marked through onErrorView, a toast is shown and no request
 * is sent. Otherwise loading starts and the response callback ends it, and a non-null result from
 * reply leads to a MsgBus post tagged Navigater.Close.REAl_NAME_ClOSE.
 */
package com.brivania.platform.realname.userrealname;

import com.brivania.core.base.FYAPP;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;

import java.util.Map;

public class UserRealNamePresenter extends FYPresenter<UserRealNameContract.View> implements UserRealNameContract.Presenter {


    @Override
    public void doRealNameCheck() {
        String realName = mView.getRealName().getText().toString().trim();
        String idNumber = mView.getIdNumber().getText().toString().trim();
        // Because the text is trimmed first, a name made only of spaces counts as empty.
        if(realName == null || "".equals(realName)){
            mView.onErrorView(mView.getRealName());
            FYToast.show(FYAPP.getInstance().getTopActivity(), "请输入正确的姓名");
            return;
        }
        if(idNumber == null || "".equals(idNumber)){
            FYToast.show(FYAPP.getInstance().getTopActivity(), "请输入身份证号码");
            mView.onErrorView(mView.getIdNumber());
            return;
        }
        mView.startLoading("认证中...");
        // Status 0 closes the dialog through "real_name_close"; any other status shows the server's message.
        FYPHttpUtil.getInstance().userRealNameAuth(realName, idNumber, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map map) {
                // The view may be detached by the time the response arrives, so loading is stopped
                // only while one is still attached.
                if (mView != null) {
                    mView.stopLoading();
                }
                if (reply(connected, resp) != null) {
                    MsgBus.get().post("", Navigater.Close.REAl_NAME_ClOSE);
                }
            }
        });
    }
}
