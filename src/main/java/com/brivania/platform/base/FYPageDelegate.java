/*
 * Holds one page, its view and its presenter, and carries out the steps every page shares.
 * onCreate binds the presenter, then calls initView with the root and then initData. onDestroy
 * stops loading and unbinds. The only state that changes is the loading dialog: it is kept so that
 * a second startLoading updates its text rather than opening another, and stopLoading clears it.
 */
package com.brivania.platform.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.brivania.platform.base.view.IFYPage;
import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.util.FYToast;

/**
 * The part every page shares: the presenter bound to the view before the page sets itself up and
 * unbound when it goes, a loading dialog shown at most once, and messages as a toast. The page is an
 * Activity, or a Fragment whose activity shows the dialog.
 */
public class FYPageDelegate<T extends IFYPresenter> {
    private final IFYPage page;
    private final IFYView view;
    private final T presenter;
    private ProgressDialog loading;

    public FYPageDelegate(IFYPage page, IFYView view, T presenter) {
        this.page = page;
        this.view = view;
        this.presenter = presenter;
    }

    /**
     * For an activity, after its content view is set (or not, for a layout id of 0).
     */
    public void onCreate(Bundle savedInstanceState) {
        // Casts page to Activity, so only activity pages may use this overload; the root passed on
        // is the android.R.id.content frame.
        onCreate(((Activity) page).findViewById(android.R.id.content));
    }

    @SuppressWarnings("unchecked")
    public void onCreate(View root) {
        if (presenter != null) {
            presenter.bindView(view);
        }
        page.initView(root);
        page.initData();
    }

    public void onDestroy() {
        stopLoading();
        if (presenter != null) {
            presenter.unBindView();
        }
    }

    private Activity activity() {
        // A fragment with no activity gives null here, which startLoading checks.
        return page instanceof Activity ? (Activity) page : ((Fragment) page).getActivity();
    }

    /**
     * Shows the modal loading dialog, or only changes its message when it is already showing.
     */
    public void startLoading(String msg) {
        if (loading != null) {
            loading.setMessage(msg);
            return;
        }
        Activity activity = activity();
        // Shows nothing for a missing or finishing activity; loading stays null, so a later call
        // may try again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loading = new ProgressDialog(activity);
        // Neither back nor an outside touch closes it; only stopLoading does.
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.setMessage(msg);
        loading.show();
    }

    public void stopLoading() {
        if (loading != null) {
            loading.dismiss();
            // Cleared so that the next startLoading builds a new dialog.
            loading = null;
        }
    }

    public void showErrorMsg(String errorMsg) {
        FYToast.show(activity(), errorMsg);
    }

    public void showTipMsg(String tip) {
        FYToast.show(activity(), tip);
    }
}
