/*
 * Runs the account-switching login flow as a dialog whose single "content" container swaps between
 * child fragments in response to bus messages. It starts on FastLoginFragment. Tags such as
 * "phoneLogin", "to_register" and "to_forget_password" add the target fragment on first use, hide
 * the current screens and show it. The "close_register", "close_forget" and
 * "phone_back_auto_login" tags remove that fragment, null its field so the next request builds a
 * new one, and show the previous screen. Results on "swlogin", "register_Username" and
 * "forgetPassword" close the dialog and hand off to Navigater.
 */
package com.brivania.platform.login.switchAccountLogin;

import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.forgetPassword.ForgetPasswordFragment;
import com.brivania.platform.forgetPassword.ForgetPasswordPresenter;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.LoginDialog;
import com.brivania.platform.login.phoneLogin.PhoneLoginFragment;
import com.brivania.platform.login.switchAccountLogin.fastLogin.FastLoginFragment;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.register.RegisterFragment;

import org.json.JSONObject;

/**
 * 描述: 切换登录界面.
 */

public class SwitchAccountDialog extends PlatDialog<SwitchAccountContract.Presenter> implements SwitchAccountContract.View {
    /**
     * Child screens are created on demand. A null field means that fragment is not in the
     * container, and the close handlers set it back to null after removing it.
     */
    private RegisterFragment mRegisterFragment;
    private ForgetPasswordFragment mForgetPasswordFragment;
    private PhoneLoginFragment mPhoneLoginFragment;
    /**
     * Set in initView and not removed by any handler here, so the hide and show calls below rely
     * on it being present.
     */
    public FastLoginFragment mFastLoginFragment;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("dialog_login");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void initView(View view) {
        // Registers before the first child is committed, so messages posted by the child fragments
        // reach the handlers below. It is balanced by the unregister in onDestroyView.
        MsgBus.get().register(this);
        mFastLoginFragment = new FastLoginFragment();
        // replace drops whatever occupies "content", so the fast-login screen is always the
        // starting point.
        getChildFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                                                             mFastLoginFragment).commit();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, so no bus handler runs a fragment transaction
        // while the view is being destroyed.
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initData() {

    }

    @Override
    public SwitchAccountContract.Presenter bindPresenter() {
        return new SwitchAccoutPresenter();
    }

    /**
     * Declared without tags, and its body is empty, so any message the bus routes here has no
     * effect.
     */
    @OnReceiveMsg(target = ThreadMode.MAIN)
    public void onAction(Object ob) {

    }

    @OnReceiveMsg(tags = {@Tag("dialog_dismiss")}, target = ThreadMode.MAIN)
    public void onDialogDismiss(Object ob) {

        // The allowing-state-loss variant does not throw when the dismiss arrives after the host
        // activity has saved its state.
        dismissAllowingStateLoss();

    }

    @OnReceiveMsg(tags = {@Tag("relogin")}, target = ThreadMode.MAIN)
    public void onReLogin(Object ob) {
        /*======启动登录对话框重新登录======*/
        LoginDialog loginDialog = new LoginDialog();
        // The new LoginDialog goes on the activity's fragment manager rather than this dialog's
        // child manager, because the child manager goes away with this dialog.
        loginDialog.show(getActivity().getFragmentManager(), "");
        dismissAllowingStateLoss();
    }

    @OnReceiveMsg(tags = {@Tag("swlogin")}, target = ThreadMode.MAIN)
    public void onSWLogin(Object ob) {
        // The payload must be a JSONObject. optString returns "" when "username" is absent, so
        // doLogin still runs.
        JSONObject data = (JSONObject) ob;

        dismissAllowingStateLoss();
        Navigater.doLogin(data.optString("username"));
    }

    @OnReceiveMsg(tags = {@Tag("to_forget_password")}, target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toForgetPassword(Object ob) {
        // Creation, add and hide/show share one transaction. A first visit adds and shows the
        // fragment together, and later visits only toggle visibility, so the fragment keeps its
        // state.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mForgetPasswordFragment == null) {
            mForgetPasswordFragment = new ForgetPasswordFragment();
            fragmentTransaction.add(FYResUtils.getId("content"), mForgetPasswordFragment);
        }
        // Both login screens are hidden, so only the reset screen is visible whichever screen sent
        // the request.
        fragmentTransaction.hide(mFastLoginFragment).hide(mPhoneLoginFragment)
                           .show(mForgetPasswordFragment).commitAllowingStateLoss();
    }

    @OnReceiveMsg(tags = {@Tag("phoneLogin")}, target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toPhoneLogin(Object ob) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mPhoneLoginFragment == null) {
            mPhoneLoginFragment = new PhoneLoginFragment();
            fragmentTransaction.add(FYResUtils.getId("content"), mPhoneLoginFragment);
        }
        // Only the fast-login screen is hidden, since this request comes from that screen's phone
        // button.
        fragmentTransaction.hide(mFastLoginFragment).show(mPhoneLoginFragment).commitAllowingStateLoss();
    }

    @OnReceiveMsg(tags = {@Tag("to_register")}, target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toRegister(Object ob) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mRegisterFragment == null) {
            mRegisterFragment = new RegisterFragment();
            // The "type" argument is set only at creation, so a reused instance keeps its first
            // arguments.
            Bundle bundle = new Bundle();
            bundle.putString("type", "register_email");
            mRegisterFragment.setArguments(bundle);
            fragmentTransaction.add(FYResUtils.getId("content"), mRegisterFragment);
        }
        fragmentTransaction.hide(mFastLoginFragment)
                           .hide(mPhoneLoginFragment)
                           .show(mRegisterFragment)
                           .commitAllowingStateLoss();
    }

    @OnReceiveMsg(tags = {@Tag("register_Username")}, target = ThreadMode.MAIN)
    public void onRegisterSuccess(Object ob) {
        try {
            // getJSONObject throws when "data" is missing, and a failed cast or parse does too.
            // The catch below absorbs these, and the dialog then stays open.
            JSONObject jsonObject = (JSONObject) ob;
            if (jsonObject != null && jsonObject.getJSONObject("data") != null) {

                JSONObject data = jsonObject.getJSONObject("data");
                // The response data is stored before the username is read back from
                // FYLoginUserInfo on the next call.
                SPLocalModel.getInstance().setLoginInfo(data);//登录。。。记录信息

                Navigater.doHelloBack(FYLoginUserInfo.getInstence().getUsername());
                dismiss();

                // Only when the real-name flag equals "0" are the login count and auth threshold
                // parsed. A non-numeric value throws into the catch.
                if (FYLoginUserInfo.getInstence().getIsRealName().equals("0")) {
                    int logincount = Integer.parseInt(FYLoginUserInfo.getInstence().getLogincount());
                    int identityauth_times = Integer.parseInt(APIConfig.getInstance().getIdentityauth_times());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnReceiveMsg(tags = {@Tag("close_register")}, target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCloseRegister(Object ob) {
        // The register fragment is removed rather than hidden, and clearing the field below makes
        // the next "to_register" build it again with fresh arguments.
        getChildFragmentManager().beginTransaction()
                                 .remove(mRegisterFragment)
                                 .show(mPhoneLoginFragment)
                                 .commitAllowingStateLoss();
        mRegisterFragment = null;
    }

    @OnReceiveMsg(tags = {@Tag("forgetPassword")}, target = ThreadMode.MAIN)
    public void onResetPassword(Object ob) {
        FYLog.d("onResetPassword");
        JSONObject data = (JSONObject) ob;
        dismiss();
        Navigater.doLogin(data.optString("username"));
    }

    @OnReceiveMsg(tags = {@Tag("close_forget")}, target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCloseForget(Object ob) {
        getChildFragmentManager().beginTransaction()
                                 .remove(mForgetPasswordFragment)
                                 .show(mPhoneLoginFragment)
                                 .commitAllowingStateLoss();
        mForgetPasswordFragment = null;
        // Clears the static mobile value held by ForgetPasswordPresenter, so the next reset screen
        // starts without the previous number.
        ForgetPasswordPresenter.mobile = null;
    }

    @OnReceiveMsg(tags = {@Tag("phone_back_auto_login")}, target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBackAutoLogin(Object ob) {
        // Uses plain commit(), which throws if the activity has already saved its state, unlike
        // the allowing-state-loss commits above.
        getChildFragmentManager().beginTransaction()
                                 .remove(mPhoneLoginFragment)
                                 .show(mFastLoginFragment)
                                 .commit();
        // Cleared so the next "phoneLogin" creates and adds a new phone screen.
        mPhoneLoginFragment = null;
    }
}
