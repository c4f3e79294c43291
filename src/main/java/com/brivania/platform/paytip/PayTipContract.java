/*
 * Declares the empty TPresenter and View interfaces that PayTipDialog and PayTipPresenter
 * implement.
 */
package com.brivania.platform.paytip;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface PayTipContract {
    interface TPresenter extends IFYPresenter<View>{

    }
    interface View extends IFYView{

    }
}
