/*
 * Gives the login dialog page and presenter types that add nothing to IFYView and IFYPresenter.
 */
package com.brivania.platform.login;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The login dialog hosts child pages; neither side adds methods.
 */
public interface LoginContract {
    interface View extends IFYView {
    }

    interface Presenter extends IFYPresenter<View> {
    }
}
