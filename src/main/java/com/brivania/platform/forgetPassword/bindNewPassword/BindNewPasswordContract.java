/*
 * Declares what the new-password page and its presenter offer each other; doCheckPassword is the
 * presenter's only entry point.
 */
package com.brivania.platform.forgetPassword.bindNewPassword;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * The forgot-password step that takes the new password; the presenter reads the fields.
 */
public interface BindNewPasswordContract {
    interface View extends IFYView {
        EditText getNewPassword();

        EditText getReNewPassword();

        void enterFromRight();

        void outFromRight();

        void onReset();

        /**
         * Takes the view to mark as wrong, so one method serves either password field.
         */
        void onErrorPassword(android.view.View view);
    }

    interface Presenter extends IFYPresenter<View> {
        void doCheckPassword();
    }
}
