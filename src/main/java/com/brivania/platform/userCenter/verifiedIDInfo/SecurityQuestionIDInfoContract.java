/*
 * Defines the two sides of the security-question check: the view supplies both answer fields and
 * shows the outcome, and the presenter sends the answers for verification.
 */
package com.brivania.platform.userCenter.verifiedIDInfo;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface SecurityQuestionIDInfoContract {
    interface View extends IFYView {
        EditText getAnswerOne();

        EditText getAnswerTwo();

        void onViewChange(String msg);

        void onViewError(String message, String code);

    }

    interface Presenter extends IFYPresenter<View> {
        void doVerfiyQuestion(String token);
    }
}
