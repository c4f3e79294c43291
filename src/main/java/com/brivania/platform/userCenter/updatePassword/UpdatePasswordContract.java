/*
 * updatePassword takes no arguments: the presenter pulls the old, new and confirmation text from
 * the view's three fields.
 */
package com.brivania.platform.userCenter.updatePassword;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Changes the password; the presenter reads the fields.
 */
public interface UpdatePasswordContract {
    interface View extends IFYView {
        EditText getOldPassword();

        EditText getNewPassword();

        EditText getConfirmPassword();

        void onUpdatePasswordSuccess();

        /**
         * Takes an android.view.View, written in full because the nested View interface shadows
         * the short name here.
         */
        void onErrorView(android.view.View view);
    }

    interface Presenter extends IFYPresenter<View> {
        void updatePassword();
    }
}
