package com.brivania.platform.tip;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class TipPresenter extends FYPresenter<TipContract.View> implements TipContract.TPresenter {
}
