/*
 * Runs a multi-step password recovery screen that keeps five child step fragments in one container
 * and moves between them by hiding and showing, so each child keeps its state while hidden. Child
 * steps post on MsgBus tags such as confirmPhone, question, VerifyQuestion, forgetCode and
 * confirmAccount. This fragment, registered while its view exists, forwards each of these to the
 * presenter, and the presenter answers through the View callbacks, which switch the visible child.
 * The back and close icons return to the phone step, reset children, clear the static mobile, code
 * and verified_token_id on ForgetPasswordPresenter and can post close_forget.
 */
package com.brivania.platform.forgetPassword;

import android.app.FragmentTransaction;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.forgetPassword.bindNewPassword.BindNewPasswordFragment;
import com.brivania.platform.forgetPassword.confirmCode.ConfirmForgetCodeFragment;
import com.brivania.platform.forgetPassword.confirmPhone.ConfirmPhoneFragment;
import com.brivania.platform.forgetPassword.confirmforgetpwdtype.ConfirmForgetTypeFragment;
import com.brivania.platform.forgetPassword.securityquestion.SecurityQuestionFragment;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordFragment extends PlatFragment<ForgetPasswordContract.Presenter> implements ForgetPasswordContract.View, View.OnClickListener {

    /**
     * Created in initView; the click handlers and most callbacks use them without a null check.
     */
    public ConfirmForgetTypeFragment mConfirmForgetTypeFragment;
    public ConfirmForgetCodeFragment mConfirmForgetCodeFragment;
    public ConfirmPhoneFragment mConfirmPhoneFragment;
    public BindNewPasswordFragment mBindNewPassword;
    public SecurityQuestionFragment mSecurityQuestionFragment;

    /**
     * The back icon is made visible when moving past the phone step and is hidden again by the
     * close icon.
     */
    public ImageView mIvBack;
    public ImageView mIvClose;

    public TextView forgetpwdtext;

    @Override
    public int getLayoutId() {
        // The layout and every view id are looked up by name through FYResUtils at runtime, so the
        // names must match the packaged resources.
        return FYResUtils.getLayoutId("fy_forget_password");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void initView(View view) {
        mIvBack = view.findViewById(FYResUtils.getId("iv_back"));
        mIvClose = view.findViewById(FYResUtils.getId("iv_close"));
        forgetpwdtext = view.findViewById(FYResUtils.getId("forgetpwdtext"));
        mIvBack.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        // Each run of initView makes new child instances, replacing the references the handlers
        // use.
        mConfirmForgetTypeFragment = new ConfirmForgetTypeFragment();
        mConfirmPhoneFragment = new ConfirmPhoneFragment();
        mConfirmForgetCodeFragment = new ConfirmForgetCodeFragment();
        mBindNewPassword = new BindNewPasswordFragment();
        mSecurityQuestionFragment = new SecurityQuestionFragment();


        // All five children go into the same content container in one transaction, with only the
        // phone step shown; later transitions never add or remove, they only hide and show.
        // commitAllowingStateLoss avoids the exception a plain commit throws once the host state
        // is saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(FYResUtils.getId("content"), mConfirmForgetCodeFragment);
        transaction.hide(mConfirmForgetCodeFragment);
        transaction.add(FYResUtils.getId("content"), mBindNewPassword);
        transaction.hide(mBindNewPassword);
        transaction.add(FYResUtils.getId("content"), mConfirmForgetTypeFragment);
        transaction.hide(mConfirmForgetTypeFragment);
        transaction.add(FYResUtils.getId("content"), mSecurityQuestionFragment);
        transaction.hide(mSecurityQuestionFragment);
        transaction.add(FYResUtils.getId("content"), mConfirmPhoneFragment);
        transaction.show(mConfirmPhoneFragment);
        transaction.commitAllowingStateLoss();
        // Registered only after the children exist, so a message that switches steps finds them in
        // place; onDestroyView undoes this.
        MsgBus.get().register(this);

    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops MsgBus from delivering to a fragment whose view is
        // being torn down.
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initData() {
    }

    @Override
    public ForgetPasswordContract.Presenter bindPresenter() {
        return new ForgetPasswordPresenter();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        // Ids from FYResUtils.getId are runtime values, not constants, so they are compared with
        // if/else rather than a switch.
        int id = v.getId();
        // Back checks which child is visible in the order new password, code, type choice,
        // security question, and the first visible one decides; each of those branches lands on
        // the phone step rather than the previous step.
        if (id == FYResUtils.getId("iv_back")) {
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            // The new-password step can follow either the code step or the question step, so this
            // branch resets the code and question steps too and tells the code step's presenter to
            // cancel its wait.
            if (!mBindNewPassword.isHidden()) {
                forgetpwdtext.setText(FYResUtils.getStringId("forgetpwd"));
                beginTransaction.hide(mBindNewPassword);
                beginTransaction.hide(mConfirmForgetTypeFragment);
                beginTransaction.hide(mSecurityQuestionFragment);
                beginTransaction.show(mConfirmPhoneFragment);
                beginTransaction.hide(mConfirmForgetCodeFragment);
                beginTransaction.commit();
                mBindNewPassword.outFromRight();
                mBindNewPassword.onReset();
                mConfirmForgetCodeFragment.onReset();
                mConfirmForgetCodeFragment.outFromLeft();
                mSecurityQuestionFragment.onReset();
                mConfirmForgetCodeFragment.mPresenter.cancelGetCodeWaiting();
            } else if (!mConfirmForgetCodeFragment.isHidden()) {
                forgetpwdtext.setText(FYResUtils.getStringId("forgetpwd"));
                beginTransaction.show(mConfirmPhoneFragment);
                beginTransaction.hide(mConfirmForgetTypeFragment);
                beginTransaction.hide(mConfirmForgetCodeFragment);
                beginTransaction.hide(mBindNewPassword);
                beginTransaction.hide(mSecurityQuestionFragment);
                beginTransaction.commit();
                mConfirmPhoneFragment.enterFromLeft();
                mConfirmForgetCodeFragment.outFromRight();
                mConfirmForgetCodeFragment.onReset();
                mConfirmForgetCodeFragment.mPresenter.cancelGetCodeWaiting();
            } else if (!mConfirmForgetTypeFragment.isHidden()) {
                forgetpwdtext.setText(FYResUtils.getStringId("forgetpwd"));
                beginTransaction.hide(mConfirmForgetTypeFragment);
                beginTransaction.hide(mConfirmForgetCodeFragment);
                beginTransaction.hide(mBindNewPassword);
                beginTransaction.hide(mSecurityQuestionFragment);
                beginTransaction.show(mConfirmPhoneFragment);
                beginTransaction.commit();
            } else if (!mSecurityQuestionFragment.isHidden()) {
                forgetpwdtext.setText(FYResUtils.getStringId("forgetpwd"));
                beginTransaction.hide(mSecurityQuestionFragment);
                beginTransaction.hide(mConfirmForgetCodeFragment);
                beginTransaction.hide(mBindNewPassword);
                beginTransaction.hide(mConfirmForgetTypeFragment);
                beginTransaction.show(mConfirmPhoneFragment);
                mSecurityQuestionFragment.onReset();
                beginTransaction.commit();
            } else {
                forgetpwdtext.setText(FYResUtils.getStringId("forgetpwd"));
                beginTransaction.hide(mBindNewPassword);
                beginTransaction.hide(mConfirmForgetCodeFragment);
                beginTransaction.show(mConfirmPhoneFragment);
                beginTransaction.hide(mConfirmForgetTypeFragment);
                beginTransaction.hide(mSecurityQuestionFragment);
                mConfirmPhoneFragment.onReset();
                mConfirmForgetCodeFragment.onReset();
                mBindNewPassword.onReset();
                beginTransaction.commitAllowingStateLoss();
                ForgetPasswordPresenter.mobile = null;
                ForgetPasswordPresenter.code = null;
                ForgetPasswordPresenter.verified_token_id = null;
                MsgBus.get().post("", "close_forget");
            }
        } else if (id == FYResUtils.getId("iv_close")) {
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.hide(mBindNewPassword);
            beginTransaction.hide(mConfirmForgetCodeFragment);
            beginTransaction.hide(mConfirmForgetTypeFragment);
            beginTransaction.hide(mSecurityQuestionFragment);
            beginTransaction.show(mConfirmPhoneFragment);
            mConfirmPhoneFragment.onReset();
            mConfirmForgetCodeFragment.onReset();
            mBindNewPassword.onReset();
            mSecurityQuestionFragment.onReset();
            mConfirmForgetCodeFragment.mPresenter.cancelGetCodeWaiting();
            beginTransaction.commit();
            mIvBack.setVisibility(View.GONE);
            ForgetPasswordPresenter.mobile = null;
            ForgetPasswordPresenter.code = null;
            ForgetPasswordPresenter.verified_token_id = null;
            MsgBus.get().post("", "close_forget");
        }

    }

    /**
     * Each of these handlers passes the posted value to one presenter call, delivered on the main
     * thread per ThreadMode.MAIN.
     */
    @OnReceiveMsg(tags = @Tag(value = "confirmPhone"), target = ThreadMode.MAIN)
    public void onConfirmPhone(String phoneNumber) {
        mPresenter.doSendCode(phoneNumber);
    }

    @OnReceiveMsg(tags = @Tag(value = "question"), target = ThreadMode.MAIN)
    public void onConfirmQuestion(String account) {
        mPresenter.doQueryQuestion(account);
    }

    @OnReceiveMsg(tags = @Tag(value = "VerifyQuestion"), target = ThreadMode.MAIN)
    public void onVerifyQuestion(String account) {
        // Answers come from the FYForgetQSecurity singleton into one object keyed by question id,
        // for example {"<id one>":"<answer one>","<id two>":"<answer two>"}, then go out as a JSON
        // string. If both ids are equal the second put overwrites the first, leaving one entry; if
        // a put throws, the trace is printed and the object built so far is still sent.
        JSONObject answer = new JSONObject();
        try {
            answer.put(FYForgetQSecurity.getInstence().getSecurityQuestionIDOne(),
                    FYForgetQSecurity.getInstence().getSecurityQuestionIDOneAnswer());
            answer.put(FYForgetQSecurity.getInstence().getSecurityQuestionIDTwo(),
                    FYForgetQSecurity.getInstence().getSecurityQuestionIDTwoAnswer());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        account = "";
        String jsonStr = FYJSONUtils.jsonObjectToJSON(answer);

        mPresenter.doVerifyQuestion(account, jsonStr);

    }

    @OnReceiveMsg(tags = @Tag(value = "forgetCode"), target = ThreadMode.MAIN)
    public void onConfirmCode(String code) {
        mPresenter.doVerifyCode(code);
    }

    @OnReceiveMsg(tags = @Tag(value = "confirmAccount"), target = ThreadMode.MAIN)
    public void onConfirmAccount(String account) {
        mPresenter.doCheckAccount(account);
    }


    /**
     * Shows the recovery-type choice step and makes the back icon visible.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void nextForgotGetType(String phoneNumber) {
        forgetpwdtext.setText(FYResUtils.getStringId("forgetpwd"));
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.hide(mConfirmPhoneFragment);
        beginTransaction.hide(mBindNewPassword);
        beginTransaction.hide(mConfirmForgetCodeFragment);
        beginTransaction.hide(mSecurityQuestionFragment);
        beginTransaction.show(mConfirmForgetTypeFragment);
        beginTransaction.commitAllowingStateLoss();
        mIvBack.setVisibility(View.VISIBLE);

    }

    /**
     * The question texts are written into the child's fields before the show commits, so they are
     * in place when the step appears.
     */
    @Override
    public void nextSecurityQustion(String quOne, String quTwo) {
        forgetpwdtext.setText(FYResUtils.getStringId("forgetpwd"));
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.hide(mConfirmPhoneFragment);
        beginTransaction.hide(mBindNewPassword);
        beginTransaction.hide(mConfirmForgetCodeFragment);
        beginTransaction.hide(mConfirmForgetTypeFragment);
        mSecurityQuestionFragment.oneQuestion = quOne;
        mSecurityQuestionFragment.twoQuestion = quTwo;
        beginTransaction.show(mSecurityQuestionFragment);
        beginTransaction.commitAllowingStateLoss();
        mIvBack.setVisibility(View.VISIBLE);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void nextForgotCode() {
        forgetpwdtext.setText(FYResUtils.getStringId("forgetpwd"));
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.hide(mConfirmPhoneFragment);
        beginTransaction.hide(mBindNewPassword);
        beginTransaction.hide(mConfirmForgetTypeFragment);
        beginTransaction.hide(mSecurityQuestionFragment);
        beginTransaction.show(mConfirmForgetCodeFragment);
        // The account check's reply may come after the host has saved its state.
        beginTransaction.commitAllowingStateLoss();
        mIvBack.setVisibility(View.VISIBLE);
        // The slide-in starts after the transaction is committed.
        mConfirmForgetCodeFragment.enterFromRight();

        // A code is requested right away only when ForgetPasswordPresenter.mobile is non-empty by
        // FYStringUtils.isEmpty; otherwise the code step is shown with no request.
        if(!FYStringUtils.isEmpty(ForgetPasswordPresenter.mobile)){
            FYLog.d("msg");
            mConfirmForgetCodeFragment.mPresenter.doGetCode();
        }

    }


    @Override
    public void securityQuestion(String info, String status) {
        // Checked because this callback uses the question step, which exists only after initView.
        if (mSecurityQuestionFragment != null) {
            mSecurityQuestionFragment.onErroCode(info, status);
        }

    }

    /**
     * This is the only step that sets the title to setforgetpwd; every back path sets it to
     * forgetpwd again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void nextBindNewPassword() {
        forgetpwdtext.setText(FYResUtils.getStringId("setforgetpwd"));
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.hide(mConfirmPhoneFragment);
        beginTransaction.hide(mConfirmForgetCodeFragment);
        beginTransaction.hide(mSecurityQuestionFragment);
        beginTransaction.show(mBindNewPassword);
        beginTransaction.commitAllowingStateLoss();
        mBindNewPassword.enterFromRight();
    }


    /**
     * Shows the same new-password step as nextBindNewPassword but keeps the forgetpwd title and
     * uses commit(), which, unlike commitAllowingStateLoss, throws if the host state has already
     * been saved.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void nextSecurityPassword() {
        forgetpwdtext.setText(FYResUtils.getStringId("forgetpwd"));
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.hide(mConfirmPhoneFragment);
        beginTransaction.hide(mConfirmForgetCodeFragment);
        beginTransaction.hide(mSecurityQuestionFragment);
        beginTransaction.show(mBindNewPassword);
        beginTransaction.commit();
        mBindNewPassword.enterFromRight();
    }

}
