/*
 * The calls a presenter makes back into its page; the pages shown pass all of them to
 * FYPageDelegate.
 */
package com.brivania.platform.base.view;

/**
 * What every page offers its presenter: a loading dialog and short messages.
 */
public interface IFYView {
    void startLoading(String msg);

    void stopLoading();

    void showErrorMsg(String errorMsg);

    void showTipMsg(String tip);
}
