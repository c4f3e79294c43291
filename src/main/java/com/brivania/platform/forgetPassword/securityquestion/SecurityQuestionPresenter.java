/*
 * Reads both answers from the view, stops silently if either is empty, stores them on the
 * FYForgetQSecurity singleton and posts a "VerifyQuestion" event.
 */
package com.brivania.platform.forgetPassword.securityquestion;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.msgbus.MsgBus;

import org.json.JSONObject;

public class SecurityQuestionPresenter extends FYPresenter<SercurityQuestionContract.View> implements SercurityQuestionContract.Presenter {
    @Override
    public void doCheckSericuty(JSONObject json) {
        String oneanswer = mView.getOneAnswer().getText().toString();
        String twoanswer = mView.getTwoAnswer().getText().toString();
        if (FYStringUtils.isEmpty(oneanswer) || FYStringUtils.isEmpty(twoanswer)) {
            return;
        }
        FYForgetQSecurity.getInstence().setSecurityQuestionIDOneAnswer(oneanswer);
        FYForgetQSecurity.getInstence().setSecurityQuestionIDTwoAnswer(twoanswer);
        // The event's value is an empty string; the answers are stored on the singleton first, so
        // they are set before the event goes out.
        MsgBus.get().post("", "VerifyQuestion");

    }
}
