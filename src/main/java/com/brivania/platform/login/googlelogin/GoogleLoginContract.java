/*
 * Couples GoogleLoginActivity with GoogleLoginPresenter. Each presenter call takes a server auth
 * code and ends in one success or failure pair of View callbacks; for example, googleBind leads to
 * onGoogleBindSuccess or onGoogleBindFail.
 */
package com.brivania.platform.login.googlelogin;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface GoogleLoginContract {
    /**
     * Results the presenter reports back once the server answers each Google action.
     */
    interface View extends IFYView {
        void onLoginSuccess();

        void onLoginError();

        /**
         * onVisBindSuccess and onVisBindFalse are the pair answering vistorGoogleBind.
         */
        void onVisBindSuccess();

        void onVisBindFalse();

        void onGoogleBindSuccess();

        void onGoogleBindFail();

        void onGoogleUnbindSuccess();

        void onGoogleUnbindFail();
    }

    /**
     * Each method sends the Google server auth code to the server for one action.
     */
    interface Presenter extends IFYPresenter<GoogleLoginContract.View> {
        void googleLogin(String code);

        void googleBind(String code);

        void googleUnbind(String code);

        void vistorGoogleBind(String code);
    }
}
