/*
 * Runs a three-step sign-up flow (account, verification code, password) inside one container. All
 * three child fragments stay attached, and the flow moves between them with hide/show instead of
 * replacing them. The children and the password check publish their input on the message bus. The
 * @OnReceiveMsg handlers pass that input to RegisterPresenter, whose replies call nextConfirmCode
 * or nextBindPassword back on this view. The back and close buttons walk the steps in reverse,
 * clear the input the children kept, and post close_register when leaving the flow.
 */
package com.brivania.platform.register;

import android.app.FragmentTransaction;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.base.FYBaseFragment;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.register.bindPassword.BindPasswordFragment;
import com.brivania.platform.register.confirmCode.ConfirmCodeFragment;
import com.brivania.platform.register.confirmUsername.ConfirmUsernameFragment;

/**
 * 功能描述:注册fragmeng
 */
public class RegisterFragment extends FYBaseFragment<RegisterContract.Presenter> implements RegisterContract.View, View.OnClickListener {

    /**
     * Back and close buttons; both go to onClick, which branches on the view id.
     */
    public ImageView mIvBack, mIvClose;

    //Fragment
    private ConfirmUsernameFragment mConfirmUsernameFragment;
    private ConfirmCodeFragment mConfirmCodeFragment;
    private BindPasswordFragment mBindPasswordFragment;
    /**
     * Register type returned by getRegisterType; initData replaces this empty default.
     */
    String type = "";

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_register");
    }

    @Override
    public void initView(View view) {
        mIvBack = view.findViewById(FYResUtils.getId("iv_back"));
        mIvClose = view.findViewById(FYResUtils.getId("iv_close"));
        mIvBack.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mConfirmUsernameFragment = new ConfirmUsernameFragment();
        mConfirmCodeFragment = new ConfirmCodeFragment();
        mBindPasswordFragment = new BindPasswordFragment();
        // The code and password steps are added hidden and the account step is added last and left
        // visible. All three stay attached, so onClick finds the current step by checking which of
        // them is not hidden.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(FYResUtils.getId("content"), mConfirmCodeFragment);
        transaction.hide(mConfirmCodeFragment);
        transaction.add(FYResUtils.getId("content"), mBindPasswordFragment);
        transaction.hide(mBindPasswordFragment);
        transaction.add(FYResUtils.getId("content"), mConfirmUsernameFragment);
        transaction.commitAllowingStateLoss();
        mIvBack.setVisibility(View.VISIBLE);
        MsgBus.get().register(this);
    }

    @Override
    public void initData() {
        // A missing or empty "type" argument falls back to "register_email", so after initData
        // getRegisterType never returns an empty string.
        String type = getArguments().getString("type", "");
        if (!FYStringUtils.isEmpty(type)) {
            this.type = type;
        } else {
            this.type = "register_email";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the MsgBus registration in initView.
        MsgBus.get().unregister(this);
    }

    @Override
    public RegisterContract.Presenter bindPresenter() {
        return new RegisterPresenter();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("iv_back")) {
            // Steps are tested from last to first. If the password step is visible, back goes to
            // the code step. If the code step is visible, back goes to the account step. Otherwise
            // the account step is current and back leaves the flow, the same as close.
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            if (!mBindPasswordFragment.isHidden()) {
                beginTransaction.hide(mBindPasswordFragment);
                beginTransaction.show(mConfirmCodeFragment);
                beginTransaction.commitAllowingStateLoss();
                // Hidden children keep their state, so the step being left is cleared with
                // onReset, and the code step's waiting is cancelled through its presenter.
                mBindPasswordFragment.outFromRight();
                mConfirmCodeFragment.outFromLeft();
                mBindPasswordFragment.onReset();
                mConfirmCodeFragment.mPresenter.cancelGetCodeWaiting();
            } else if (!mConfirmCodeFragment.isHidden()) {
                beginTransaction.show(mConfirmUsernameFragment);
                beginTransaction.hide(mConfirmCodeFragment);
                beginTransaction.commitAllowingStateLoss();
                mConfirmCodeFragment.onReset();
                mIvBack.setVisibility(View.VISIBLE);
                mConfirmUsernameFragment.enterFromLeft();
                mConfirmCodeFragment.outFromRight();
                mConfirmCodeFragment.mPresenter.cancelGetCodeWaiting();
            } else {
                beginTransaction.hide(mBindPasswordFragment);
                beginTransaction.hide(mConfirmCodeFragment);
                beginTransaction.show(mConfirmUsernameFragment);
                mConfirmUsernameFragment.onReset();
                mConfirmCodeFragment.onReset();
                mBindPasswordFragment.onReset();
                beginTransaction.commitAllowingStateLoss();
                // All inputs are cleared and the account step is made visible before
                // close_register is posted.
                MsgBus.get().post("", "close_register");
            }
        } else if (v.getId() == FYResUtils.getId("iv_close")) {
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.hide(mBindPasswordFragment);
            beginTransaction.hide(mConfirmCodeFragment);
            beginTransaction.show(mConfirmUsernameFragment);
            mConfirmUsernameFragment.onReset();
            mConfirmCodeFragment.onReset();
            mBindPasswordFragment.onReset();
            beginTransaction.commitAllowingStateLoss();
            MsgBus.get().post("", "close_register");
        }

    }

    /**
     * 验证手机号码，发送验证码
     */
    @OnReceiveMsg(tags = {@Tag("confirmUsername")}, target = ThreadMode.MAIN)
    public void onConfirmUsername(String mobile) {
        // The presenter stores the number and, on a reply with status 0, calls nextConfirmCode.
        mPresenter.doSendCode(mobile);
    }

    /**
     * 验证验证码
     */
    @OnReceiveMsg(tags = {@Tag("confirmCode")}, target = ThreadMode.MAIN)
    public void onConfirmCode(String code) {
        // On success the presenter keeps the code and the token, then calls nextBindPassword.
        mPresenter.doVerifyCode(code);
    }

    /**
     * 设置密码，进行注册
     */
    @OnReceiveMsg(tags = {@Tag("bindPassword")}, target = ThreadMode.MAIN)
    public void onBindPassword(String password) {
        // Reached after BindPasswordPresenter has accepted a non-empty password of at least six
        // characters.
        mPresenter.doBindPassword(password);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void nextConfirmCode() {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.hide(mConfirmUsernameFragment);
        beginTransaction.hide(mBindPasswordFragment);
        beginTransaction.show(mConfirmCodeFragment);
        beginTransaction.commitAllowingStateLoss();
        mIvBack.setVisibility(View.VISIBLE);
        mConfirmCodeFragment.enterFromRight();
        // The code step asks for a code only when RegisterPresenter.mobile holds a number, which
        // doSendCode sets before its request.
        if (!FYStringUtils.isEmpty(RegisterPresenter.mobile)) {
            mConfirmCodeFragment.mPresenter.doGetCode();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void nextBindPassword() {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.hide(mConfirmUsernameFragment);
        beginTransaction.hide(mConfirmCodeFragment);
        beginTransaction.show(mBindPasswordFragment);
        // The code check's reply may come after the host has saved its state.
        beginTransaction.commitAllowingStateLoss();
        mBindPasswordFragment.enterFromRight();
    }

    @Override
    public void onBindPasswordError() {
        mBindPasswordFragment.onErrorPassword();
    }

    @Override
    public String getRegisterType() {
        // Passed by RegisterPresenter.doVerifyCode as the first argument of the code check.
        return type;
    }
}
