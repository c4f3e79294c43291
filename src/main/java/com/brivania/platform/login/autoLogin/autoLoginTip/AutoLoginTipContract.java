/*
 * Pairs a view that declares nothing beyond IFYView with a presenter whose only call is fastLogin,
 * so no login result can come back through this view.
 */
package com.brivania.platform.login.autoLogin.autoLoginTip;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The auto-login dialog; its presenter logs the saved account in and answers on the bus.
 */
public interface AutoLoginTipContract {
    interface View extends IFYView {
    }

    interface Presenter extends IFYPresenter<View> {
        void fastLogin();
    }
}
