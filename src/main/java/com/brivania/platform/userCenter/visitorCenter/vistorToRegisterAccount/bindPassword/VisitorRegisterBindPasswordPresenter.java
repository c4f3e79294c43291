package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.bindPassword;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

public class VisitorRegisterBindPasswordPresenter extends FYPresenter<VistorRegisterBindPasswordContract.View> implements VistorRegisterBindPasswordContract.Presenter {

    @Override
    public void doCheckPassword(String password) {
        // Empty only shakes the field. Under 6 characters also shows a toast, e.g. "12345" fails
        // and "123456" passes. Valid input is posted under "bindPassword".
        if ("".equals(password)) {
            mView.onErrorPassword();
            return;
        }
        if (password.length() < 6) {
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_pwd")));
            mView.onErrorPassword();
            return;
        }
        MsgBus.get().post(password, "bindPassword");
    }
}
