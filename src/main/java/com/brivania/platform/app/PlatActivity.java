package com.brivania.platform.app;

import com.brivania.platform.base.FYBaseActivity;
import com.brivania.platform.base.view.IFYPresenter;

/**
 * The base of the platform's activity pages.
 */
public abstract class PlatActivity<P extends IFYPresenter> extends FYBaseActivity<P> {
}
