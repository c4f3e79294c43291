/*
 * The view is the register step's view unchanged; the presenter checks the code and drives the
 * resend wait.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.confirmCode;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.register.confirmCode.ConfirmCodeContract;

/**
 * The visitor register step that takes the emailed code.
 */
public interface VisitorRegisterConfirmCodeContract {
    interface View extends ConfirmCodeContract.View {
    }

    interface Presenter extends IFYPresenter<View> {
        void doCheckGetCode(String code);

        void doGetCode();

        /**
         * doGetCodeWaiting starts the wait before another code may be requested;
         * cancelGetCodeWaiting stops it.
         */
        void doGetCodeWaiting();

        void cancelGetCodeWaiting();
    }
}
