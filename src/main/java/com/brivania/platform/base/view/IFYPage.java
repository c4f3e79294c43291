/*
 * The layout and the two set-up calls that FYPageDelegate makes for every page once its presenter
 * is bound.
 */
package com.brivania.platform.base.view;

import android.view.View;

/**
 * A page's layout and set-up steps. A layout id of 0 means the page has no content view; initView
 * runs before initData.
 */
public interface IFYPage {
    int getLayoutId();

    void initView(View view);

    void initData();
}
