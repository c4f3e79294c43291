/*
 * The view exposes both fields and a way to flag one, so the presenter can read the two values and
 * pass the failing field back to onErrorView.
 */
package com.brivania.platform.realname.userrealname;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Takes the real name (getRealName) and the ID number (getIdNumber).
 */
public interface UserRealNameContract {
    interface View extends IFYView {
        EditText getRealName();

        EditText getIdNumber();

        void onErrorView(android.view.View view);
    }

    interface Presenter extends IFYPresenter<View> {
        void doRealNameCheck();
    }
}
