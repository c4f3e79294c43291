/*
 * Pairs the Facebook screen's callbacks with its presenter actions. Each presenter method takes
 * the Facebook access token string as code and answers through its own success and failure pair on
 * the View: login through onLoginSuccess and onLoginError, and visitor bind through
 * onVisBindSuccess and onVisBindFalse.
 */
package com.brivania.platform.login.fblogin;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface FBLoginContract {
    interface View extends IFYView {
        void onLoginSuccess();

        void onLoginError();

        void onVisBindSuccess();

        void onVisBindFalse();

        void onfaceBookBindSuccess();

        void onfaceBookBindFail();

        void onfaceBookUnbindSuccess();

        void onfaceBookUnbindFail();

    }

    interface Presenter extends IFYPresenter<FBLoginContract.View> {

        void faceBookLogin(String code);

        void faceBookBind(String code);

        void faceBookUnbind(String code);

        void faceBookVistorBind(String code);
    }
}
