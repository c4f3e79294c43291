/*
 * The view offers slide-in and slide-out animations, a reset and an error signal, while the
 * presenter receives the password through doCheckPassword.
 */
package com.brivania.platform.register.bindPassword;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The register step that takes the password.
 */
public interface BindPasswordContract {
    interface View extends IFYView {
        void enterFromRight();

        void outFromRight();

        void onReset();

        void onErrorPassword();
    }

    interface Presenter extends IFYPresenter<View> {
        void doCheckPassword(String password);
    }
}
