/*
 * The view's one callback, onUserInfoSuccess, takes the whole FYUserInfo. BindedPhonePresenter
 * implements the empty presenter side.
 */
package com.brivania.platform.userCenter.bindPhone.bindedPhone;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.bean.FYUserInfo;

/**
 * Shows the bound email.
 */
public interface BindedPhoneContract {
    interface View extends IFYView {
        void onUserInfoSuccess(FYUserInfo info);
    }

    interface Presenter extends IFYPresenter<View> {
    }
}
