/*
 * Hosts a three-step visitor registration flow inside one container: enter email, enter
 * verification code, set password. Each step is a child fragment, and only the current step is
 * left visible. The step fragments post tagged MsgBus messages. This fragment receives them on the
 * main thread and forwards them to the presenter. The presenter calls nextConfirmCode or
 * nextBindPassword to advance the flow. Back moves one step backward, or closes the flow from the
 * first step. Close resets every step and posts "close_register". The bus registration in initView
 * and the unregistration in onDestroyView bracket the receivers' lifetime.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount;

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
import com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.bindPassword.VisitorRegisterBindPasswordFragment;
import com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.confirmCode.VisitorRegisterConfirmCodeFragment;
import com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.confirmUsername.VisitorRegisterConfirmUsernameFragment;

public class VisitorRegisterFragment extends FYBaseFragment<VisitorRegisterContract.Presenter> implements VisitorRegisterContract.View, View.OnClickListener {
    private VisitorRegisterConfirmUsernameFragment mConfirmUsernameFragment;
    private VisitorRegisterConfirmCodeFragment mConfirmCodeFragment;
    private VisitorRegisterBindPasswordFragment mVisitorRegisterBindPasswordFragment;
    public ImageView mIvBack;
    public ImageView mIvClose;
    /**
     * Set in initData and returned by getRegisterType for the presenter. When no usable argument
     * is given, it ends up as "register_email".
     */
    String type = "";
    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_register");
    }

    @Override
    public void initView(View v) {
        mIvBack = v.findViewById(FYResUtils.getId("iv_back"));
        mIvClose = v.findViewById(FYResUtils.getId("iv_close"));
        mIvBack.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        // All three children are created once and added in a single transaction. The username step
        // is added last and is the only one not hidden, so the flow opens on step one.
        mConfirmUsernameFragment = new VisitorRegisterConfirmUsernameFragment();
        mConfirmCodeFragment = new VisitorRegisterConfirmCodeFragment();
        mVisitorRegisterBindPasswordFragment = new VisitorRegisterBindPasswordFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(FYResUtils.getId("content"), mConfirmCodeFragment);
        ft.hide(mConfirmCodeFragment);
        ft.add(FYResUtils.getId("content"), mVisitorRegisterBindPasswordFragment);
        ft.hide(mVisitorRegisterBindPasswordFragment);
        ft.add(FYResUtils.getId("content"), mConfirmUsernameFragment);
        ft.commitAllowingStateLoss();
        mIvBack.setVisibility(View.VISIBLE);
        // Registering makes the @OnReceiveMsg methods below live. This must stay paired with the
        // unregister in onDestroyView.
        MsgBus.get().register(this);
    }

    @Override
    public void initData() {
        // An arguments Bundle is required, or getArguments() returns null. A missing key yields ""
        // through the default, and that or any empty value falls back to "register_email".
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
        MsgBus.get().unregister(this);
    }

    @Override
    public VisitorRegisterContract.Presenter bindPresenter() {
        return new VisitorRegisterPresenter();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        // Visibility is checked from the last step back to the first. For example, with the
        // password step showing, Back reveals the code step. With the code step showing, Back
        // reveals the username step. With only the username step showing, Back behaves like close.
        if (v.getId() == FYResUtils.getId("iv_back")){
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (!mVisitorRegisterBindPasswordFragment.isHidden()){
                ft.hide(mVisitorRegisterBindPasswordFragment);
                ft.show(mConfirmCodeFragment);
                ft.commit();
                mVisitorRegisterBindPasswordFragment.outFromRight();
                mConfirmCodeFragment.outFromLeft();
                // The password step is cleared when leaving it, and the code page's pending wait
                // is cancelled through its presenter. Returning forward then starts from a fresh
                // state.
                mVisitorRegisterBindPasswordFragment.onReset();
                mConfirmCodeFragment.mPresenter.cancelGetCodeWaiting();
            }else if (!mConfirmCodeFragment.isHidden()) {
                ft.show(mConfirmUsernameFragment);
                ft.hide(mConfirmCodeFragment);
                ft.commit();
                // The code step is reset and its wait cancelled. A later resend from the username
                // step then starts over.
                mConfirmCodeFragment.onReset();
                mIvBack.setVisibility(View.VISIBLE);
                mConfirmUsernameFragment.enterFromLeft();
                mConfirmCodeFragment.outFromRight();
                mConfirmCodeFragment.mPresenter.cancelGetCodeWaiting();
            } else {
                ft.hide(mVisitorRegisterBindPasswordFragment);
                ft.hide(mConfirmCodeFragment);
                ft.show(mConfirmUsernameFragment);
                mConfirmUsernameFragment.onReset();
                mConfirmCodeFragment.onReset();
                mVisitorRegisterBindPasswordFragment.onReset();
                ft.commit();
                // Posted after the commit, once every step is reset. Reopening the flow then
                // starts on a blank first step.
                MsgBus.get().post("", "close_register");
            }
        }else  if (v.getId() == FYResUtils.getId("iv_close")){
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(mVisitorRegisterBindPasswordFragment);
            ft.hide(mConfirmCodeFragment);
            ft.show(mConfirmUsernameFragment);
            mConfirmUsernameFragment.onReset();
            mConfirmCodeFragment.onReset();
            mVisitorRegisterBindPasswordFragment.onReset();
            ft.commit();
            // This is the same reset-and-close sequence as Back on the first step.
            MsgBus.get().post("", "close_register");
        }
    }

    /**
     * 第一步，消息的发出，输入邮箱
     * @param email
     */
    @OnReceiveMsg(tags = {@Tag("confirmUsername")}, target = ThreadMode.MAIN)
    public void onConfirmUsername(String email) {
        mPresenter.doSendCode(email);
    }

    /**
     * 第二步，输入验证码
     * @param code
     */
    @OnReceiveMsg(tags = {@Tag("confirmCode")}, target = ThreadMode.MAIN)
    public void onConfirmCode(String code) {
        mPresenter.doVerifyCode(code);
    }

    /**
     * 第三步，输入密码
     * @param pass
     */
    @OnReceiveMsg(tags = {@Tag("bindPassword")}, target = ThreadMode.MAIN)
    public void onBindPassword(String pass) {
        mPresenter.doBindPassword(pass);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void nextConfirmCode() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(mConfirmUsernameFragment);
        ft.hide(mVisitorRegisterBindPasswordFragment);
        ft.show(mConfirmCodeFragment);
        ft.commitAllowingStateLoss();
        mIvBack.setVisibility(View.VISIBLE);
        mConfirmCodeFragment.enterFromRight();
        // This fetch is skipped only if the static mobile is empty.
        if (!FYStringUtils.isEmpty(VisitorRegisterPresenter.mobile)) {
            mConfirmCodeFragment.mPresenter.doGetCode();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void nextBindPassword() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(mConfirmUsernameFragment);
        ft.hide(mConfirmCodeFragment);
        ft.show(mVisitorRegisterBindPasswordFragment);
        // Called from the verify-code response, which can also arrive after the state is saved.
        ft.commitAllowingStateLoss();
        mVisitorRegisterBindPasswordFragment.enterFromRight();
    }

    @Override
    public void onBindPasswordError() {
        // Forwards the password error to the password step, which owns the input field.
        mVisitorRegisterBindPasswordFragment.onErrorPassword();
    }

    @Override
    public String getRegisterType() {
        return type;
    }

    @Override
    public void onLoginSuccess() {
        // Posts with an empty payload. The presenter has already posted the response JSON under
        // "visitor_register_Username" before calling this.
        MsgBus.get().post("", "to_update_center");
    }
}
