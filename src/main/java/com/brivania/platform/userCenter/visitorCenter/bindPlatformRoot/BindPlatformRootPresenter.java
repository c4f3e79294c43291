package com.brivania.platform.userCenter.visitorCenter.bindPlatformRoot;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class BindPlatformRootPresenter extends FYPresenter<BindPlatformRootContract.View> implements BindPlatformRootContract.Presenter {
}
