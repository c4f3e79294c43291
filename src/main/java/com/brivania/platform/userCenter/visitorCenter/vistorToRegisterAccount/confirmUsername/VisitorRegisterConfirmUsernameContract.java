/*
 * The view is the register step's view unchanged; the presenter tracks whether the terms are
 * accepted and submits the address.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.confirmUsername;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.register.confirmUsername.ConfirmUsernameContract;

/**
 * The visitor register step that takes the email and the terms.
 */
public interface VisitorRegisterConfirmUsernameContract {
    interface View extends ConfirmUsernameContract.View {
    }

    interface Presenter extends IFYPresenter<View> {
        /**
         * Flips the terms flag that isServicePrivateEnable reports.
         */
        void changeServicePrivateEnable();

        boolean isServicePrivateEnable();

        void doConfirmPhone(String mobile);
    }
}
