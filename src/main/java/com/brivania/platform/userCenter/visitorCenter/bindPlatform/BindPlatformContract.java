/*
 * Pairs the dialog's view and presenter types over the base MVP interfaces, which
 * BindPlatformPresenter implements.
 */
package com.brivania.platform.userCenter.visitorCenter.bindPlatform;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The visitor bind dialog hosts child pages; neither side adds methods.
 */
public interface BindPlatformContract {
    interface View extends IFYView {
    }

    interface Presenter extends IFYPresenter<View> {
    }
}
