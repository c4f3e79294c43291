package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.confirmCode;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The visitor register step that takes the emailed code.
 */
public interface VisitorRegisterConfirmCodeContract {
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
