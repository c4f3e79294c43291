/*
 * Shows six input fields for three question-and-answer pairs and wires them to the presenter.
 * Every field's text watcher re-checks all six fields, so the confirm button is enabled only when
 * none is empty. Tapping the button calls verifiedID, which reads the fields back through the
 * getters below. Both the back arrow and a successful save post the same to_update_verInfo message
 * on MsgBus, leaving navigation to whoever listens for it.
 */
package com.brivania.platform.userCenter.securityQuestionID;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.widget.button.StateButton;

import org.json.JSONException;

/**
 * @Description: 修改安全问题Fragment
 */
public class SecurityQuestionIDFragment extends PlatFragment<SecurityQuestionIDContract.Presenter> implements SecurityQuestionIDContract.View, View.OnClickListener, TextWatcher {
    private ImageView iv_back;
    /**
     * The six inputs are found in initView, and the presenter reads them only through the getters,
     * so initView must run before the confirm button can be handled.
     */
    private EditText answerone,questionone,answerTwo,questiontwo,questionThree,answerThree;
    private StateButton mRlSure;
    private ImageView mIvClearRealName, mIvClearVerifiedID;
    private boolean isEmpty;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_verified_id");
    }

    @Override
    public void initView(android.view.View rootView) {

        iv_back = rootView.findViewById(FYResUtils.getId("iv_back"));
        questionone = rootView.findViewById(FYResUtils.getId("questionone"));
        iv_back.setOnClickListener(this);
        answerone = rootView.findViewById(FYResUtils.getId("answerone"));

        questiontwo = rootView.findViewById(FYResUtils.getId("questiontwo"));

        answerTwo = rootView.findViewById(FYResUtils.getId("answertwo"));

        questionThree = rootView.findViewById(FYResUtils.getId("questionthree"));

        answerThree = rootView.findViewById(FYResUtils.getId("answerthree"));
        mRlSure =  rootView.findViewById(FYResUtils.getId("rl_sure"));
        mRlSure.setOnClickListener(this);
        // This fragment is the one watcher shared by all six fields, so afterTextChanged cannot
        // tell which field changed and re-checks every one.
        questionone.addTextChangedListener(this);
        answerone.addTextChangedListener(this);
        questiontwo.addTextChangedListener(this);
        answerTwo.addTextChangedListener(this);
        questionThree.addTextChangedListener(this);
        answerThree.addTextChangedListener(this);


    }

    @Override
    public void initData() {

    }

    @Override
    public SecurityQuestionIDContract.Presenter bindPresenter() {
        return new SecurityQuestionIDPresenter();
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("iv_back")) {
            // Back posts the same message as securityChange, so to the receiver, leaving without
            // saving looks the same as a successful save.
            MsgBus.get().post("", "to_update_verInfo");
        } else if (id == FYResUtils.getId("iv_clear_verified_id")) {
        } else if (id == FYResUtils.getId("rl_sure")) {
            // A JSONException from verifiedID is only printed here, so the screen stays as it is
            // and no message is shown.
            try {
                mPresenter.verifiedID();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 问题一
     */
    @Override
    public EditText getQuestionOne() {
        return questionone;
    }

    /**
     * 答案一
     */
    @Override
    public EditText getAnswerOne() {
        return answerone;
    }
    /**
     * 答案二
     */
    @Override
    public EditText getAnswerTwo() {
        return answerTwo;
    }

    /**
     * 问题二
     */
    @Override
    public EditText getQuestionTwo() {
        return questiontwo;
    }
    /**
     * 问题三
     */
    @Override
    public EditText getQuestionThree() {
        return questionThree;
    }

    /**
     * 答案三
     */
    @Override
    public EditText getAnswerThree() {
        return answerThree;
    }


    @Override
    public void securityChange() {
        MsgBus.get().post("", "to_update_verInfo");
    }



    @Override
    public void onErrorView(android.view.View view) {
        AnimUtils.sharkErroView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only when all six fields hold at least one character. For example,
        // if the three questions are filled but the third answer is empty, the innermost branch
        // leaves the button disabled. Lengths are not trimmed, so a field holding only spaces
        // counts as filled.
        if(questionone.getText().length()==0||questiontwo.getText().length()==0||questionThree.getText().length()==0){
            mRlSure.setEnabled(false);

        }else {//都不为空
            if (answerone.getText().toString().length()==0||answerTwo.getText().toString().length()==0){
                mRlSure.setEnabled(false);

            }else{
                if (answerThree.getText().toString().length()==0){
                    mRlSure.setEnabled(false);
                }else{
                    mRlSure.setEnabled(true);

                }
            }
        }
    }
}
