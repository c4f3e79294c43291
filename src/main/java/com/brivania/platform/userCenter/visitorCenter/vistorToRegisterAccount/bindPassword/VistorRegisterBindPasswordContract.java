/*
 * The presenter adds nothing to the register step's contract, so
 * VisitorRegisterBindPasswordPresenter can inherit all its behaviour.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.bindPassword;

import com.brivania.platform.register.bindPassword.BindPasswordContract;

/**
 * The visitor register step that takes the password: the register step's, with a login at its end.
 */
public interface VistorRegisterBindPasswordContract {
    interface View extends BindPasswordContract.View {
        void onLoginSuccess();
    }

    interface Presenter extends BindPasswordContract.Presenter {
    }
}
