/*
 * Defines the contract for the security-question answer step: the view exposes both answer fields
 * and receives either success or an error message with its status.
 */
package com.brivania.platform.userCenter.bindPhone.sercurityquestion;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface BindSecurityQuestionIDInfoContract {
	interface Presenter extends IFYPresenter<View> {

		void doVerfiyQuestion(String token);
	}

	interface View extends IFYView {
		EditText getAnswerOne();

		EditText getAnswerTwo();
		void onViewChange(String mobile);

		void onViewError(String message, String staus);
	}
}
