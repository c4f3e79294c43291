package com.brivania.platform.userCenter.visitorCenter.bindPlatform;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class BindPlatformPresenter extends FYPresenter<BindPlatformContract.View> implements BindPlatformContract.Presenter {
}
