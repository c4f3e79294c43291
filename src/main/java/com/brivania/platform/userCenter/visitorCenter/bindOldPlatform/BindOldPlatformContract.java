/*
 * visitorAccountBind reads username and password from the view's fields; onLoginSuccess is the
 * view's only report back.
 */
package com.brivania.platform.userCenter.visitorCenter.bindOldPlatform;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Binds the visitor to an existing account; the presenter reads the fields.
 */
public interface BindOldPlatformContract {
    interface View extends IFYView {
        EditText getUsername();

        EditText getPassword();

        /**
         * BindOldPlatformFragment answers it by posting the user-center refresh message.
         */
        void onLoginSuccess();
    }

    interface Presenter extends IFYPresenter<View> {
        void visitorAccountBind();
    }
}
