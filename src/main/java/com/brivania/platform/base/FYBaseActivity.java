/*
 * Base activity that ties each page to a presenter and an FYPageDelegate, and forwards loading,
 * error and tip display to the delegate. onCreate sets up the ImmersionBar first, then binds the
 * presenter, builds the delegate and sets the layout, and only then forwards onCreate. onDestroy
 * forwards to the delegate before the framework teardown. startLoading, stopLoading, showErrorMsg
 * and showTipMsg all go straight to pageDelegate, so they must not be called before onCreate has
 * run.
 */
package com.brivania.platform.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.brivania.core.utils.FYLog;
import com.brivania.platform.base.view.IFYPage;
import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.widget.immersionBar.ImmersionBar;

public abstract class FYBaseActivity<T extends IFYPresenter> extends Activity implements IFYPage, IFYView {
    private boolean isInit;
    protected ImmersionBar mImmersionBar;

    public T mPresenter;
    public FYPageDelegate<T> pageDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FYLog.d(System.currentTimeMillis());
        // The bar is created for every page, but init runs only when enabelImmersive returns true.
        mImmersionBar = ImmersionBar.with(this);
        if (enabelImmersive(mImmersionBar)) {
            mImmersionBar.init();
        }
        // If a delegate is already assigned, it is not rebuilt, and in that case no presenter is
        // bound and no layout is set here.
        if (pageDelegate == null) {
            mPresenter = bindPresenter();
            pageDelegate = new FYPageDelegate<>(this, this, mPresenter);
            // A subclass that returns 0 from getLayoutId gets no content view from this base
            // class.
            if (getLayoutId() != 0) {
                setContentView(getLayoutId());
            }
            // This is forwarded after setContentView, so the layout is already in place when the
            // delegate's onCreate runs.
            pageDelegate.onCreate(savedInstanceState);
        }
    }

    public void cancelFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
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

    @Override
    protected void onDestroy() {
        pageDelegate.onDestroy();
        super.onDestroy();
    }

    /**
     * 绑定并创建presenter，每一个Activity都需要绑定一个Presenter
     *
     * @return
     */
    public abstract T bindPresenter();

    /**
     * 沉浸式状态栏
     *
     * @return false 不沉浸  true 沉浸
     */
    public boolean enabelImmersive(ImmersionBar immersionBar) {
        // Full screen is applied here as a side effect, so an override that does not call super
        // leaves the window flags unchanged.
        setFullScreen();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back key does not close a platform page: the user center's pages have their own back buttons, and a
     * sign-in page closes itself once its request is answered. The web page, which has no close button, lets
     * back through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false skips Activity's own back handling, which would start tracking the key
        // and call onBackPressed when the key is released.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
