/*
 * Collects answers to two security questions and hands verification to
 * BindSecurityQuestionIDInfoPresenter. initView wires the two answer fields so that the confirm
 * button turns on only when both hold text. initData prefixes each question label with the
 * question text kept in FYUserCenterInfo. Confirm asks the presenter to verify, and the presenter
 * reads the fields back through getAnswerOne and getAnswerTwo. The result returns as onViewChange,
 * which posts bind_secq_success on MsgBus, or as onViewError, which shows the message in red; back
 * posts the user's email on MsgBus.
 */
package com.brivania.platform.userCenter.bindPhone.sercurityquestion;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.button.StateButton;

/**
 * Screen for answering two security questions. The views tv_real_name and tv_verified_id hold
 * answer one and answer two.
 */
public class BindSecurityQuestionIDInfoFragment extends PlatFragment<BindSecurityQuestionIDInfoContract.Presenter> implements BindSecurityQuestionIDInfoContract.View, View.OnClickListener {
    private EditText mEtAnswerOne;
    private EditText mEtAnswerTwo;
    private StateButton rl_sure;
    private ImageView iv_back;
    private TextView questiononeinfo,questiontwoinfo,questionone;
    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_bindemail_question");
    }

    @Override
    public void initView(View view) {
        iv_back = view.findViewById(FYResUtils.getId("iv_back"));
        mEtAnswerOne = view.findViewById(FYResUtils.getId("tv_real_name"));
        mEtAnswerTwo = view.findViewById(FYResUtils.getId("tv_verified_id"));
        questiononeinfo = view.findViewById(FYResUtils.getId("questiononeinfo"));
        questiontwoinfo = view.findViewById(FYResUtils.getId("questiontwoinfo"));
        questionone = view.findViewById(FYResUtils.getId("questionone"));
        rl_sure = view.findViewById(FYResUtils.getId("rl_sure"));
        rl_sure.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // Enables the confirm button only when both answers are non-empty. If this field has text
        // but answer two is empty, the button is left as it was. Clearing either field disables
        // the button and greys it out, so typing "a" here alone changes nothing until answer two
        // also has text.
        mEtAnswerOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() != 0) {
                    if(mEtAnswerTwo.getText().toString().length() != 0) {
                        rl_sure.setEnabled(true);
                        rl_sure.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    }

                }else {
                    rl_sure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    rl_sure.setEnabled(false);
                }
            }
        });
        // Mirror of the first watcher with the fields swapped; both watchers are needed because
        // either field may be edited last.
        mEtAnswerTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() != 0) {
                    if(mEtAnswerOne.getText().toString().length() != 0) {
                        rl_sure.setEnabled(true);
                        rl_sure.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    }
                }else {
                    rl_sure.setEnabled(false);
                    rl_sure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                }
            }
        });
    }

    @Override
    public void initData() {
        // The question texts come from FYUserCenterInfo, which
        // VerifiedPhoneCodePresenter.verifiedQuestion fills before it posts query_question; each
        // text is appended to a localized prefix label.
        questiononeinfo.setText(ResUtils.getStringRes(FYResUtils.getStringId("fyquestionone"))+FYUserCenterInfo.getInstance().getQuestionOne());
        questiontwoinfo.setText(ResUtils.getStringRes(FYResUtils.getStringId("fyquestiontwo"))+FYUserCenterInfo.getInstance().getQuestionTwo());
    }

    @Override
    public BindSecurityQuestionIDInfoContract.Presenter bindPresenter() {
        return new BindSecurityQuestionIDInfoPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("rl_sure")) {
            // The presenter reads both answers from the fields itself, and the result comes back
            // asynchronously through onViewChange or onViewError.
            mPresenter.doVerfiyQuestion("");
        } else if (id == FYResUtils.getId("iv_back")) {
            // Posts the stored email under back_q_ver so that a MsgBus subscriber can navigate
            // back.
            MsgBus.get().post(FYUserCenterInfo.getInstance().getEmail(), "back_q_ver");
        }
    }

    @Override
    public EditText getAnswerOne() {
        return mEtAnswerOne;
    }

    @Override
    public EditText getAnswerTwo() {
        return mEtAnswerTwo;
    }

    @Override
    public void onViewChange(String mobile) {
        // Called on status 0; the presenter passes an empty string, so bind_secq_success is posted
        // with an empty payload.
        MsgBus.get().post(mobile, "bind_secq_success");
    }

    @Override
    public void onViewError(String message, String staus) {
        // Reuses the questionone label to show the error text and turns it red.
        questionone.setText(message);
        questionone.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_red")));
    }
}
