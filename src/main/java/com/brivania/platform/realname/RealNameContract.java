/*
 * Both sides rely only on IFYView and IFYPresenter, and RealNamePresenter fills the presenter
 * slot.
 */
package com.brivania.platform.realname;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The real-name dialog hosts its page; neither side adds methods.
 */
public interface RealNameContract {
    interface View extends IFYView {
    }

    interface Presenter extends IFYPresenter<View> {
    }
}
