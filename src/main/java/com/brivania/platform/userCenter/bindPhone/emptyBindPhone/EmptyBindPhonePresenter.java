/*
 * Posts the value under "bind_email" only when it is non-empty and RegexUtils.isEmail accepts it.
 * In every other case it asks the view to show its error animation.
 */
package com.brivania.platform.userCenter.bindPhone.emptyBindPhone;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.RegexUtils;

public class EmptyBindPhonePresenter extends FYPresenter<EmptyBindPhoneContract.View> implements EmptyBindPhoneContract.Presenter {

    @Override
    public void checkMobile(String mobile) {

        if (!FYStringUtils.isEmpty(mobile) && RegexUtils.isEmail(mobile)) {
            MsgBus.get().post(mobile, "bind_email");
        } else {
            mView.onErrorView();
        }

    }

}
