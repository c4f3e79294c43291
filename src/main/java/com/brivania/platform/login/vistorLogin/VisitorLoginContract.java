/*
 * View adds nothing to IFYView, so fastLogin has no callback in this contract to report through.
 */
package com.brivania.platform.login.vistorLogin;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The visitor tip page; its presenter logs in as a visitor.
 */
public interface VisitorLoginContract {
    interface View extends IFYView {
    }

    interface Presenter extends IFYPresenter<View> {
        void fastLogin();
    }
}
