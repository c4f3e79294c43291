/*
 * Makes a DialogFragment act as a page. onCreate makes the presenter and the shared
 * FYPageDelegate. onViewCreated then binds the presenter and runs initView and initData through
 * the delegate, and onDestroyView stops loading and unbinds. The outside-touch choice is kept in a
 * field, so it reaches the dialog whether it is set before or after the dialog exists. The loading
 * and message calls all go to the delegate.
 */
package com.brivania.platform.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivania.platform.base.FYPageDelegate;
import com.brivania.platform.base.view.IFYPage;
import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * A page that is a dialog. The dialog already exists when initView runs; the presenter is made once
 * and bound with each view, as in FYBaseFragment.
 */
public abstract class PlatDialog<P extends IFYPresenter> extends DialogFragment implements IFYPage, IFYView {
    public P mPresenter;
    private FYPageDelegate<P> pageDelegate;
    /**
     * Defaults to true; onCreateDialog copies it onto each new dialog.
     */
    private boolean canceledOnTouchOutside = true;

    public abstract P bindPresenter();

    /**
     * May be called before show(), while there is no dialog yet: the choice is kept and applied
     * when the dialog is made.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, and a theme of 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
        mPresenter = bindPresenter();
        // The delegate must exist before onViewCreated, which calls into it; a null presenter is
        // allowed, because the delegate skips binding then.
        pageDelegate = new FYPageDelegate<>(this, this, mPresenter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Applies a choice made before show(), when getDialog() was still null.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageDelegate.onCreate(view);
    }

    @Override
    public void onDestroyView() {
        // Unbinds while the view still exists, so the presenter holds no dead view; this also
        // dismisses any loading dialog.
        pageDelegate.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void startLoading(String msg) {
        pageDelegate.startLoading(msg);
    }

    @Override
    public void stopLoading() {
        pageDelegate.stopLoading();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        pageDelegate.showErrorMsg(errorMsg);
    }

    @Override
    public void showTipMsg(String tip) {
        pageDelegate.showTipMsg(tip);
    }
}
