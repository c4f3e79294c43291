package com.brivania.platform.realname;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class RealNamePresenter extends FYPresenter<RealNameContract.View> implements RealNameContract.Presenter {
}
