/*
 * The view reports its register type and offers the two forward moves and a password error. The
 * presenter takes one input per step: the mobile, the code and the password.
 */
package com.brivania.platform.register;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The three-step register page: username, code, password.
 */
public interface RegisterContract {
    interface View extends IFYView {
        void nextConfirmCode();

        void nextBindPassword();

        void onBindPasswordError();

        String getRegisterType();
    }

    interface Presenter extends IFYPresenter<View> {
        void doSendCode(String mobile);

        void doVerifyCode(String code);

        void doBindPassword(String password);
    }
}
