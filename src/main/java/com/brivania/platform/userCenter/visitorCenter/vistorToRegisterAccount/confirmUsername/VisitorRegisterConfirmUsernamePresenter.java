/*
 * Holds the agreement checkbox state and checks a confirm request before passing it on. The
 * fragment reads the state with isServicePrivateEnable, flips it with changeServicePrivateEnable,
 * and submits text with doConfirmPhone.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.confirmUsername;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.util.ResUtils;

public class VisitorRegisterConfirmUsernamePresenter extends FYPresenter<VisitorRegisterConfirmUsernameContract.View> implements VisitorRegisterConfirmUsernameContract.Presenter {
    /**
     * Starts unchecked, so no confirm passes until the user toggles it once.
     */
    private boolean isServicePrivateEnable = false;

    @Override
    public void changeServicePrivateEnable() {
        // Each call inverts the flag and pushes the new value to the view, so the view never keeps
        // its own copy.
        isServicePrivateEnable = !isServicePrivateEnable;
        mView.enableServicePrivate(isServicePrivateEnable);
    }

    @Override
    public boolean isServicePrivateEnable() {
        return isServicePrivateEnable;
    }

    @Override
    public void doConfirmPhone(String mobile) {
        // The agreement check comes first: with the box unchecked, even valid text only shows the
        // "und_platform" toast, with no shake.
        if (!isServicePrivateEnable) {
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("und_platform")));
            return;
        }
        // Only text that RegexUtils.isEmail accepts gets through. Anything else shows the
        // "und_email" toast and shakes the field.
        if(!RegexUtils.isEmail(mobile)){
            FYToast.show(FYAPP.getInstance().getTopActivity(),ResUtils.getStringRes(FYResUtils.getStringId("und_email")));
            mView.onErrorPhone();
            return;
        }
        // A passing value is posted on MsgBus under the tag "confirmUsername" for whatever listens
        // on that tag.
        MsgBus.get().post(mobile, "confirmUsername");
    }

}
