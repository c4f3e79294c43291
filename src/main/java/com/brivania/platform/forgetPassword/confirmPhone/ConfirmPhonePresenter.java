/*
 * Posts the entered mobile number onto the message bus under the "confirmAccount" tag, with no
 * validation or network call here.
 */
package com.brivania.platform.forgetPassword.confirmPhone;

import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.msgbus.MsgBus;

public class ConfirmPhonePresenter extends FYPresenter<ConfirmPhoneContract.View> implements ConfirmPhoneContract.Presenter {

    @Override
    public void doConfirmPhone(String mobile) {
        MsgBus.get().post(mobile,"confirmAccount");
    }
}
