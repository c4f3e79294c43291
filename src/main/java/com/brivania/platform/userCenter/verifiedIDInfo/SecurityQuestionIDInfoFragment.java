/*
 * Runs the security-question screen. It shows the user's two questions from FYUserCenterInfo and
 * enables the confirm button only while both answers hold text and no "10079" error has been
 * received. A confirm click calls the presenter, which reads both answers through the getters. The
 * presenter answers with onViewChange, which posts the token on MsgBus, or with onViewError, which
 * shows the message in red. A "10079" code stored in status keeps the button disabled from then
 * on, because nothing in this class resets it.
 */
package com.brivania.platform.userCenter.verifiedIDInfo;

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
 * Security question screen. Views tv_real_name and tv_verified_id hold answers one and two, as
 * getAnswerOne and getAnswerTwo show.
 */
public class SecurityQuestionIDInfoFragment extends PlatFragment<SecurityQuestionIDInfoContract.Presenter> implements SecurityQuestionIDInfoContract.View, View.OnClickListener {
    private EditText mEtAnswerOne;
    private EditText mEtAnswerTwo;
    private TextView questionone;
    private ImageView iv_back;
    private StateButton rl_sure;
    private TextView questiononeinfo,questiontwoinfo;
    /**
     * Holds the last locking error code. Only "10079" is ever stored here, and both watchers check
     * it before enabling the button.
     */
    private String status = "";
    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_verified_id_info");
    }

    @Override
    public void initView(View view) {
        mEtAnswerOne = view.findViewById(FYResUtils.getId("tv_real_name"));
        mEtAnswerTwo = view.findViewById(FYResUtils.getId("tv_verified_id"));
        questiononeinfo = view.findViewById(FYResUtils.getId("questiononeinfo"));
        questiontwoinfo = view.findViewById(FYResUtils.getId("questiontwoinfo"));
        questionone =view.findViewById(FYResUtils.getId("questionone"));
        iv_back = view.findViewById(FYResUtils.getId("iv_back"));
        iv_back.setOnClickListener(this);
        rl_sure = view.findViewById(FYResUtils.getId("rl_sure"));
        rl_sure.setOnClickListener(this);
        mEtAnswerOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When this field has text but the other is empty, no branch runs, so the button
                // keeps its current state.
                if(s.toString().length() != 0){
                    if(mEtAnswerTwo.getText().toString().length() != 0){
                        // Even with both answers filled, a stored "10079" keeps the button gray
                        // and disabled.
                        if("10079".equals(status)){
                            rl_sure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                            rl_sure.setEnabled(false);
                        }else{
                            rl_sure.setEnabled(true);
                            rl_sure.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                        }
                    }
                }else {
                    rl_sure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    rl_sure.setEnabled(false);
                }
            }
        });

        mEtAnswerTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the first watcher: the button is enabled and colored only when both
                // answers have text and no "10079" is stored.
                if(s.toString().length() != 0){
                    if(mEtAnswerOne.getText().toString().length() != 0){
                        if("10079".equals(status)){
                            rl_sure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                            rl_sure.setEnabled(false);
                        }else{
                            rl_sure.setEnabled(true);
                            rl_sure.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                        }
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
            // Each label is a localized prefix followed by the question text held in
            // FYUserCenterInfo.
            questiononeinfo.setText(ResUtils.getStringRes(FYResUtils.getStringId("fyquestionone"))+FYUserCenterInfo.getInstance().getQuestionOne());
            questiontwoinfo.setText(ResUtils.getStringRes(FYResUtils.getStringId("fyquestiontwo"))+FYUserCenterInfo.getInstance().getQuestionTwo());
            // Clearing the answers goes through the watchers' empty branch, which grays out and
            // disables the button.
            mEtAnswerOne.setText("");
            mEtAnswerTwo.setText("");
    }

    @Override
    public SecurityQuestionIDInfoContract.Presenter bindPresenter() {
        return new SecurityQuestionIDInfoPresenter();
    }

    /**
     * Adds nothing beyond the base class behavior.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == FYResUtils.getId("rl_sure")) {
            // Passes "" as the token; the presenter reads the answers from this view itself.
            mPresenter.doVerfiyQuestion("");
        } else if(i == FYResUtils.getId("iv_back")) {
            // Closing is left to whoever subscribes to "security_name_close" on MsgBus.
            MsgBus.get().post("", "security_name_close");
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
    public void onViewChange( String msg) {
        // The token, which may be "", is the event payload for subscribers of
        // "VERIFIED_Q_SUCCESS".
        MsgBus.get().post(msg, "VERIFIED_Q_SUCCESS");
    }


    @Override
    public void onViewError(String message, String code) {
        // The error text replaces the questionone label's text and turns it red.
        questionone.setText(message);
        questionone.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_red")));
        // Only code "10079" locks the button. Other codes, such as "10077", show their message but
        // leave the button usable.
        if("10079".equals(code)){
            status = "10079";
            rl_sure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
            rl_sure.setEnabled(false);
        }
    }
}
