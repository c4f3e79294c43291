/*
 * The view exposes its two input fields themselves, so the presenter can read, trim and check
 * their text and shake whichever field is at fault.
 */
package com.brivania.platform.login.phoneLogin;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Logs in with account and password; the presenter reads the fields.
 */
public interface PhoneLoginContract {
    interface View extends IFYView {
        EditText getUsername();

        EditText getPassword();
    }

    interface Presenter extends IFYPresenter<View> {
        void userLogin();
    }
}
