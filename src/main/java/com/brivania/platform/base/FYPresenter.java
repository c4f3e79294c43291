package com.brivania.platform.base;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public abstract class FYPresenter<V extends IFYView> implements IFYPresenter<V> {
    protected V mView;

    @Override
    public void bindView(V view) {
        mView = view;
    }

    /**
     * Detaches the view; the page is gone and takes no more calls.
     */
    @Override
    public void unBindView() {
        mView = null;
    }
}
