/*
 * Declares what the security-question screen exposes: two answer fields the presenter reads, error
 * display, reset and transition hooks, plus the presenter's single submit call.
 */
package com.brivania.platform.forgetPassword.securityquestion;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

import org.json.JSONObject;

public interface SercurityQuestionContract {

    interface View extends IFYView {


        void enterFromRight();

        void outFromLeft();

        void outFromRight();

        void onReset();

        /**
         * The fragment keeps status and compares it against "10079".
         */
        void onErroCode(String info, String status);

        EditText getOneAnswer();

        EditText getTwoAnswer();


    }

    interface Presenter extends IFYPresenter<View> {
        void doCheckSericuty(JSONObject json);
    }
}
