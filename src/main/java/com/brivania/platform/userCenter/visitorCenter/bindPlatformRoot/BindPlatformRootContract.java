/*
 * Pairs a view type and a presenter type over the base MVP interfaces, which
 * BindPlatformRootPresenter implements.
 */
package com.brivania.platform.userCenter.visitorCenter.bindPlatformRoot;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The choice of Facebook or Google for the visitor bind; neither side adds methods.
 */
public interface BindPlatformRootContract {
    interface View extends IFYView {
    }

    interface Presenter extends IFYPresenter<View> {
    }
}
