/*
 * checkMobile takes the typed address. onErrorView has no parameter, so the view decides itself
 * which part to mark.
 */
package com.brivania.platform.userCenter.bindPhone.emptyBindPhone;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Takes the email to bind.
 */
public interface EmptyBindPhoneContract {
    interface View extends IFYView {
        void onErrorView();
    }

    interface Presenter extends IFYPresenter<View> {
        void checkMobile(String mobile);
    }
}
