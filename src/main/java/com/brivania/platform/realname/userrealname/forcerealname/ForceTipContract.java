/*
 * The presenter interface is named TPresenter here, and ForceTipPresenter implements it without
 * adding anything.
 */
package com.brivania.platform.realname.userrealname.forcerealname;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The forced real-name tip dialog; neither side adds methods.
 */
public interface ForceTipContract {
    interface View extends IFYView {
    }

    interface TPresenter extends IFYPresenter<View> {
    }
}
