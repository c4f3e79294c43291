/*
 * Keeps whether the terms were accepted and validates the entered address before publishing it on
 * the message bus under the tag "confirmUsername".
 */
package com.brivania.platform.register.confirmUsername;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.util.ResUtils;

public class ConfirmUsernamePresenter extends FYPresenter<ConfirmUsernameContract.View> implements ConfirmUsernameContract.Presenter {
    /**
     * Starts unaccepted on each new presenter; only changeServicePrivateEnable flips it.
     */
    private boolean isServicePrivateEnable = false;

    @Override
    public void changeServicePrivateEnable() {
        isServicePrivateEnable = !isServicePrivateEnable;
        mView.enableServicePrivate(isServicePrivateEnable);
    }

    @Override
    public boolean isServicePrivateEnable() {
        return isServicePrivateEnable;
    }

    @Override
    public void doConfirmPhone(String mobile) {
        // The terms are checked before the format, so an invalid address with the box unchecked
        // reports only the terms message and does not shake the field.
        if (!isServicePrivateEnable) {
            mView.showTipMsg(ResUtils.getStringRes(FYResUtils.getStringId("und_platform")));
            FYToast.show(FYAPP.getInstance().getTopActivity(),ResUtils.getStringRes(FYResUtils.getStringId("und_platform")));
            return;
        }
        // The text must pass RegexUtils.isEmail; a failure shows both the tip and a toast and
        // shakes the field.
        if(!RegexUtils.isEmail(mobile)){
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("und_email")));
            mView.showTipMsg(ResUtils.getStringRes(FYResUtils.getStringId("und_email")));
            mView.onErrorPhone();
            return;
        }
        MsgBus.get().post(mobile, "confirmUsername");

    }
}
