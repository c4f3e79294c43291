/*
 * Pairs an empty view interface with a presenter that takes either a mobile number or a username,
 * for choosing the password-recovery path.
 */
package com.brivania.platform.forgetPassword.confirmforgetpwdtype;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface ConfirmForgetTypeContract {
    interface View extends IFYView {

    }

    interface Presenter extends IFYPresenter<View> {
        void doConfirmUsername(String mobile);

        void doConfirmQueryQuestion(String username);
    }
}
