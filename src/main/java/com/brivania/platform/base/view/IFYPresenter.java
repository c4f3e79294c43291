/*
 * Lets FYPageDelegate attach and detach a page's view without knowing the presenter's type.
 */
package com.brivania.platform.base.view;

/**
 * A page's presenter: bound to the page's view when the view is made, unbound when it goes.
 */
public interface IFYPresenter<V extends IFYView> {
    void bindView(V view);

    void unBindView();
}
