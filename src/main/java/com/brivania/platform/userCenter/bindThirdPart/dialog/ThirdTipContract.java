/*
 * Pairs a view type and a presenter type over the base MVP interfaces, which ThirdBindTipPresenter
 * then implements.
 */
package com.brivania.platform.userCenter.bindThirdPart.dialog;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The third-party bind tip dialog; neither side adds methods.
 */
public interface ThirdTipContract {
    interface View extends IFYView {
    }

    interface TPresenter extends IFYPresenter<View> {
    }
}
