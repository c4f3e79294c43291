/*
 * Shows the code-entry screen for binding, unbinding or rebinding, as chosen by the type argument.
 * initData hands type and mobile to VerifiedPhoneCodePresenter before any request. It then either
 * sends a code (bind_email) or only starts the resend countdown (unbind_email, rebind_email). The
 * presenter calls onSendCodeEnable on each tick of the countdown and onErrorView for an empty
 * code. Success and back navigation are posted on MsgBus.
 */
package com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.roundview.RoundRelativeLayout;

public class VerifiedPhoneCodeFragment extends PlatFragment<VerifiedPhoneCodeContract.Presenter> implements VerifiedPhoneCodeContract.View, View.OnClickListener {
	private RoundRelativeLayout rl_update_security;
	private ImageView iv_back,verifyicon;
	private TextView mTvSubTitle, mTvVerifiedState;
	private Button mRLSure;
	private EditText mEtCode;
	/**
	 * Holds the type argument read in initData; onClick compares it with equals, so it has to be
	 * set before any click.
	 */
	private String type = "";

	@Override
	public int getLayoutId() {
		return FYResUtils.getLayoutId("fy_confirm_phone_code");
	}

	@Override
	public void initView(View view) {
		mTvSubTitle = view.findViewById(FYResUtils.getId("tv_sub_title"));
		mTvVerifiedState = view.findViewById(FYResUtils.getId("tv_verified_state"));
		verifyicon = view.findViewById(FYResUtils.getId("verifyicon"));
		mRLSure = view.findViewById(FYResUtils.getId("rl_sure"));
		mEtCode = view.findViewById(FYResUtils.getId("et_code"));
		rl_update_security = view.findViewById(FYResUtils.getId("rl_update_security"));
		iv_back = view.findViewById(FYResUtils.getId("iv_back"));
		mRLSure.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		mTvVerifiedState.setOnClickListener(this);
		rl_update_security.setOnClickListener(this);
		// Any text in the code field enables confirm and switches the icon to verify1. Clearing
		// the field disables confirm and restores the gray button and the verify icon. Apart from
		// this, the code is only checked for emptiness, by the presenter.
		mEtCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length()!=0){
					mRLSure.setEnabled(true);
					verifyicon.setImageResource(FYResUtils.getDrawableId("verify1"));
					mRLSure.setBackgroundResource(FYResUtils.getDrawableId("bindbutton"));
				}else {
					mRLSure.setEnabled(false);
					verifyicon.setImageResource(FYResUtils.getDrawableId("verify"));
					mRLSure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
				}
			}
		});
	}

	@Override
	public void initData() {
		type = getArguments().getString("type");
		String mobile = getArguments().getString("mobile");
		// Must run before doGetCode or doGetCodeWaiting, because the presenter's request methods
		// read type and mobile from the static fields set here.
		mPresenter.initVerifiedCode(type, mobile);
		if("1".equals(String.valueOf(FYUserCenterInfo.getInstance().getSecurity_question_bind()))){
			if(type.equals("unbind_email")){
				rl_update_security.setVisibility(View.GONE);
			}else {
				rl_update_security.setVisibility(View.GONE);
			}
		}else {
			rl_update_security.setVisibility(View.GONE);
		}
		// For unbind_email and rebind_email no send request is made here; only the countdown
		// starts.
		if("bind_email".equals(type)){
			mPresenter.doGetCode();
		}
		if("unbind_email".equals(type)){
			mPresenter.doGetCodeWaiting();
		}
		if("rebind_email".equals(type)){
			mPresenter.doGetCodeWaiting();
		}
		mTvSubTitle.setText(ResUtils.getStringRes(FYResUtils.getStringId("get_num_verify")) + mobile);
	}

	@Override
	public VerifiedPhoneCodeContract.Presenter bindPresenter() {
		return new VerifiedPhoneCodePresenter();
	}

	@Override
	public void onSendCodeEnable(String des, boolean isClickable) {
		mTvVerifiedState.setText(des);
		mTvVerifiedState.setClickable(isClickable);
		// The label is red while it can be tapped to resend, and uses the sub-text color while
		// counting down.
		mTvVerifiedState.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId(isClickable ? "color_red" : "text_sub_part")));
	}

	@Override
	public void onErrorView() {
		AnimUtils.sharkErroView(mEtCode);
	}

	@Override
	public void verifyQuestionView() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == FYResUtils.getId("rl_sure")){
			// The code is trimmed here, and an empty result makes the presenter shake the field
			// instead of sending. setVerBindType runs right after the request is issued, not after
			// it succeeds.
			mPresenter.verifiedCode(mEtCode.getText().toString().trim());
			if(type.equals("unbind_email")){
				FYUserCenterInfo.getInstance().setVerBindType("unbind_email");
			}
		}else if (id == FYResUtils.getId("tv_verified_state")){
			// Stops the running countdown and resets the label, then requests a new code and
			// restarts the 60-second countdown.
			mPresenter.cancelGetCodeWaiting();
			mPresenter.doGetCode();
			mPresenter.doGetCodeWaiting();
		}else if (id == FYResUtils.getId("rl_update_security")){
			// On success the presenter stores the two questions and posts query_question on
			// MsgBus.
			mPresenter.verifiedQuestion();
			FYUserCenterInfo.getInstance().setVerBindType("check_question");
		}else if (id == FYResUtils.getId("iv_back")){
			// bind_email and unbind_email both post back_email, rebind_email posts back_un_moblie,
			// and any other type posts nothing.
			if(type.equals("bind_email")){
				MsgBus.get().post("", "back_email");
			}else if(type.equals("unbind_email")) {
				MsgBus.get().post("", "back_email");
			}else if(type.equals("rebind_email")) {
				MsgBus.get().post("", "back_un_moblie");
			}
		}
	}
}
