/*
 * Gives a plain Fragment the same lifecycle wiring. The presenter and delegate are created in
 * onCreate, and the layout from getLayoutId is inflated without attaching it. onViewCreated binds
 * the presenter and runs initView, then initData. onDestroyView stops loading and unbinds. The
 * IFYView calls go to the delegate, which shows the dialog and the toasts on the fragment's
 * activity.
 */
package com.brivania.platform.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivania.platform.base.view.IFYPage;
import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * A page that is a Fragment. The presenter is made once per fragment and bound each time the view is
 * made, so a recreated view finds the state the presenter still holds; it is unbound when the view goes.
 */
public abstract class FYBaseFragment<P extends IFYPresenter> extends Fragment implements IFYPage, IFYView {
    public P mPresenter;
    private FYPageDelegate<P> pageDelegate;

    public abstract P bindPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = bindPresenter();
        pageDelegate = new FYPageDelegate<>(this, this, mPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false because the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delegate binds the presenter before it calls initView with this root, so initView
        // may already use mPresenter with its view set.
        pageDelegate.onCreate(view);
    }

    @Override
    public void onDestroyView() {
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
