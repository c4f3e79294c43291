/*
 * Defines the contract for the code-verification step: the presenter sends, times and checks a
 * text code and loads security questions, while the view shows the resend label and error
 * feedback.
 */
package com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

public interface VerifiedPhoneCodeContract {
	interface Presenter extends IFYPresenter<View> {

		void doGetCode();

		void doGetCodeWaiting();

		void cancelGetCodeWaiting();

		void initVerifiedCode(String type, String mobile);

		void verifiedCode(String code);

		void verifiedQuestion();
	}

	interface View extends IFYView {
		void onSendCodeEnable(String des, boolean isClickable);

		void onErrorView();

        void verifyQuestionView();
	}
}
