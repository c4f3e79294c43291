/*
 * The view's onSendCodeEnable takes a label and a clickable flag. This lets the presenter's
 * doGetCode, doGetCodeWaiting and cancelGetCodeWaiting control the resend button, alongside
 * doCheckGetCode for the code itself.
 */
package com.brivania.platform.register.confirmCode;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The step that takes an emailed code; the register and forgot-password pages share it.
 */
public interface ConfirmCodeContract {
    interface View extends IFYView {
        void enterFromRight();

        void outFromLeft();

        void outFromRight();

        void onSendCodeEnable(String des, boolean isClickable);

        void onReset();

        void onErroCode();
    }

    interface Presenter extends IFYPresenter<View> {
        void doCheckGetCode(String code);

        void doGetCode();

        void doGetCodeWaiting();

        void cancelGetCodeWaiting();
    }
}
