package com.brivania.platform.web;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class WebPresenter extends FYPresenter<WebContract.View> implements WebContract.Presenter {
}
