/*
 * Checks the chosen recovery value and publishes it on MsgBus; empty input is dropped without any
 * event, so the tap does nothing.
 */
package com.brivania.platform.forgetPassword.confirmforgetpwdtype;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.msgbus.MsgBus;

public class ConfirmForgetTypePresenter extends FYPresenter<ConfirmForgetTypeContract.View> implements ConfirmForgetTypeContract.Presenter {
    @Override
    public void doConfirmUsername(String mobile) {
        if (FYStringUtils.isEmpty(mobile)) {
            return;
        }
        // The second argument tags the event; the two methods differ only in value and tag.
        MsgBus.get().post(mobile, "confirmPhone");
    }

    @Override
    public void doConfirmQueryQuestion(String username) {
        if (FYStringUtils.isEmpty(username)) {
            return;
        }
        MsgBus.get().post(username, "question");
    }

}
