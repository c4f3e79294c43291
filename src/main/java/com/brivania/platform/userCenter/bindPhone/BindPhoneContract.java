/*
 * Contract between the email-binding screen and its presenter: Presenter methods start the steps
 * of the bind, unbind and rebind flows (sending codes, fetching user info, binding, checking the
 * security question), and View methods are the callbacks through which the screen moves to its
 * next step.
 */
package com.brivania.platform.userCenter.bindPhone;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface BindPhoneContract {
    interface View extends IFYView {
        void onBindMobileSuccess();

        void onUnSeMobileSuccess(String mobile);

        void onUnbindMobileSuccess();

        void onRebindMobileSuccess();

        void sendVerifiedBindMobileCode(String mobile);

        void sendVerifiedUnbindMobileCode(String mobile);

        void sendVerifiedRebindMobileCode(String mobile);

        void verifyQuestionView();

        void backEmail();

    }

    interface Presenter extends IFYPresenter<View> {
        void sendBindPhoneCode(String mobile);

        void sendUnbindPhoneCode(String mobile);

        void sendRebindPhoneCode(String mobile);

        void getbindMobileUserInfo();

        void getRebindMobileUserInfo();

        void bindMobile();

        void rebindPhone();

        void verifyQuestion();

    }
}
