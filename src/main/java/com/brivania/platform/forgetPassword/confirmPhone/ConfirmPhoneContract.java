/*
 * Declares the account step's page calls (slide in from either side, reset, mark a bad entry) and
 * its presenter's one action, doConfirmPhone, which takes the typed text.
 */
package com.brivania.platform.forgetPassword.confirmPhone;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The forgot-password step that takes the account.
 */
public interface ConfirmPhoneContract {
    interface View extends IFYView {
        void enterFromRight();

        void enterFromLeft();

        void onReset();

        void onErrorPhone();
    }

    interface Presenter extends IFYPresenter<View> {
        void doConfirmPhone(String mobile);
    }
}
