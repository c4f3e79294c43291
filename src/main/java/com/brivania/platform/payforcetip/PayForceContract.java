/*
 * Declares the empty View and TPresenter interfaces that PayForceTipDialog and
 * PayForceTipPresenter implement.
 */
package com.brivania.platform.payforcetip;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface PayForceContract {
    interface View extends IFYView {

    }

    interface  TPresenter extends IFYPresenter<View> {
    }
}
