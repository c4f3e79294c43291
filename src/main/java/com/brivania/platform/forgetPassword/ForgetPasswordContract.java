/*
 * Pairs a password-recovery view and presenter: the presenter's do methods start each check or
 * request, the view's next methods move the screen to the step that follows, and securityQuestion
 * reports a failed question check.
 */
package com.brivania.platform.forgetPassword;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface ForgetPasswordContract {
    interface View extends IFYView{
        void nextForgotGetType(String phoneNumber);
        void nextSecurityQustion(String quOne, String quTwo);
        void nextForgotCode();
        void nextBindNewPassword();

        void securityQuestion(String info,String status);//异常提示

        void nextSecurityPassword();

    }

    interface Presenter extends IFYPresenter<ForgetPasswordContract.View>{
        void doSendCode(String phoneNumber);
        void doCheckAccount(String forgotAccount);
        void doQueryQuestion(String account);
        void doVerifyQuestion(String account,String answer);
        void doVerifyCode(String code);
    }
}
