/*
 * The presenter interface is named TPresenter, and TipPresenter implements it with nothing added.
 */
package com.brivania.platform.tip;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The tip dialog; neither side adds methods.
 */
public interface TipContract {
    interface View extends IFYView {
    }

    interface TPresenter extends IFYPresenter<View> {
    }
}
