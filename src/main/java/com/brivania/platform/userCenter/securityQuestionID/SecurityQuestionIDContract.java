/*
 * Defines the view and presenter pair for setting three security questions. The view exposes the
 * six question and answer fields plus success and error callbacks, and the presenter reads those
 * fields in verifiedID.
 */
package com.brivania.platform.userCenter.securityQuestionID;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

import org.json.JSONException;

/**
 * @Description: 修改安全问题Contract
 */
public interface SecurityQuestionIDContract {
    interface View extends IFYView {
        EditText getQuestionOne();
        EditText getAnswerOne();

        EditText getQuestionTwo();
        EditText getAnswerTwo();

        EditText getQuestionThree();
        EditText getAnswerThree();
        void securityChange();

        void onErrorView(android.view.View view);
    }

    interface Presenter extends IFYPresenter<View> {
        void verifiedID() throws JSONException;
    }
}
