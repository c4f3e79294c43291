/*
 * Both interfaces stay empty, so the dialog and SwitchAccoutPresenter deal with each other only
 * through IFYView and IFYPresenter.
 */
package com.brivania.platform.login.switchAccountLogin;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The switch-account dialog hosts child pages; neither side adds methods.
 */
public interface SwitchAccountContract {
    interface View extends IFYView {
    }

    interface Presenter extends IFYPresenter<View> {
    }
}
