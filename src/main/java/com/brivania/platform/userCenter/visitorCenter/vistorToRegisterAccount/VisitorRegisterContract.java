/*
 * Each step has one presenter call taking that step's input; the view reuses the register page's
 * view.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.register.RegisterContract;

/**
 * The three-step visitor register page: username, code, password.
 */
public interface VisitorRegisterContract {
    interface View extends RegisterContract.View {
        /**
         * The one addition to the register page's view, for the end of the visitor flow.
         */
        void onLoginSuccess();
    }

    interface Presenter extends IFYPresenter<View> {
        void doSendCode(String username);

        void doVerifyCode(String code);

        void doBindPassword(String pass);
    }
}
