package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.bindPassword;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The visitor register step that takes the password.
 */
public interface VistorRegisterBindPasswordContract {
    interface View extends IFYView {
        void onLoginSuccess();

        void enterFromRight();

        void outFromRight();

        void onReset();

        void onErrorPassword();
    }

    interface Presenter extends IFYPresenter<View> {
        void doCheckPassword(String password);
    }
}
