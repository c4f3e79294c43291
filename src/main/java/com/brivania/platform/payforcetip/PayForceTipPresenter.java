/*
 * Presenter for PayForceTipDialog; all of its behaviour comes from FYPresenter.
 */
package com.brivania.platform.payforcetip;

import com.brivania.platform.base.FYPresenter;

public class PayForceTipPresenter extends FYPresenter<PayForceContract.View> implements PayForceContract.TPresenter {
}
