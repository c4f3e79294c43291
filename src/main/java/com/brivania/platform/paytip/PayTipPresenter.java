/*
 * Presenter for PayTipDialog; it adds nothing to FYPresenter.
 */
package com.brivania.platform.paytip;

import com.brivania.platform.base.FYPresenter;

public class PayTipPresenter extends FYPresenter<PayTipContract.View> implements PayTipContract.TPresenter {
}
