/*
 * The presenter holds the terms flag behind changeServicePrivateEnable and isServicePrivateEnable,
 * and the view shows it through enableServicePrivate(boolean). doConfirmPhone takes the address
 * typed, and onErrorPhone covers a rejected one.
 */
package com.brivania.platform.register.confirmUsername;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The register step that takes the email and the terms.
 */
public interface ConfirmUsernameContract {
    interface View extends IFYView {
        void enableServicePrivate(boolean enable);

        void enterFromRight();

        void enterFromLeft();

        void onReset();

        void onErrorPhone();
    }

    interface Presenter extends IFYPresenter<View> {
        void changeServicePrivateEnable();

        boolean isServicePrivateEnable();

        void doConfirmPhone(String mobile);
    }
}
