/*
 * Pairs the page's view and presenter types over the base MVP interfaces, which WebPresenter
 * implements.
 */
package com.brivania.platform.web;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The web page; neither side adds methods.
 */
public interface WebContract {
    interface View extends IFYView {
    }

    interface Presenter extends IFYPresenter<View> {
    }
}
