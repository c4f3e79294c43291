/*
 * Links the first login screen to its presenter, whose doLogin starts a visitor login. The view
 * side takes onErrorView with a target view and onLoginFalseView.
 */
package com.brivania.platform.login.firstLogin;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface FirstLoginContract {
    interface View extends IFYView {

        void onErrorView(android.view.View view);

        void onLoginFalseView();


    }

    interface Presenter extends IFYPresenter<View> {

        void doLogin();
    }
}
