package com.brivania.platform.userCenter.bindThirdPart.dialog;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class ThirdBindTipPresenter extends FYPresenter<ThirdTipContract.View> implements ThirdTipContract.TPresenter {
}
