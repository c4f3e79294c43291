package com.brivania.platform.realname.userrealname.forcerealname;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class ForceTipPresenter extends FYPresenter<ForceTipContract.View> implements ForceTipContract.TPresenter {
}
