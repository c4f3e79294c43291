package com.brivania.platform.app;

import com.brivania.platform.base.FYBaseFragment;
import com.brivania.platform.base.view.IFYPresenter;

/**
 * The base of the platform's fragment pages.
 */
public abstract class PlatFragment<P extends IFYPresenter> extends FYBaseFragment<P> {
}
