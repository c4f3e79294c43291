package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The three-step visitor register page: username, code, password.
 */
public interface VisitorRegisterContract {
    interface View extends IFYView {
        void nextConfirmCode();

        void nextBindPassword();

        void onBindPasswordError();

        String getRegisterType();

        void onLoginSuccess();
    }

    interface Presenter extends IFYPresenter<View> {
        void doSendCode(String username);

        void doVerifyCode(String code);

        void doBindPassword(String pass);
    }
}
