/*
 * Hosts the login flow as one dialog whose "content" container swaps between child panels: a
 * first-login panel shown at start, plus register, forgot-password, fast-login and visitor panels
 * built on demand. Each switch arrives as a MsgBus message handled on the main thread, so the
 * panels reach the dialog only through tags. An open handler adds its panel once, then hides the
 * current panel and shows the new one. A close handler removes the panel, shows another and nulls
 * its field so the next open builds a fresh one. Success messages store the returned user data,
 * navigate onward and dismiss the dialog.
 */
package com.brivania.platform.login;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.forgetPassword.ForgetPasswordFragment;
import com.brivania.platform.forgetPassword.ForgetPasswordPresenter;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.firstLogin.FirstLoginFragment;
import com.brivania.platform.login.switchAccountLogin.fastLogin.FastLoginFragment;
import com.brivania.platform.login.vistorLogin.VisitorLoginFragmet;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.register.RegisterFragment;
import com.brivania.platform.register.RegisterPresenter;

import org.json.JSONObject;

/**
 * 登录弹窗（会有多个fragment）
 */
public class LoginDialog extends PlatDialog<LoginContract.Presenter> implements LoginContract.View {
    /**
     * Tag of the message that switches from the visitor panel to the register panel, handled by
     * onVistor2Register.
     */
    public static final String VISITOR_2_REGISTER = "action_visitor_2_register";//游客模式到注册界面
    /**
     * Created in initView and never removed; open handlers hide it and most close handlers show it
     * again.
     */
    public FirstLoginFragment mFirstLoginFragment;//默认login 界面
    /**
     * Each of these panel fields stays null until its open handler adds the panel; close handlers
     * remove the panel and reset the field, so a non-null field means the panel is attached to the
     * container.
     */
    public RegisterFragment mRegisterFragment;
    public ForgetPasswordFragment mForgetPasswordFragment;
    public FastLoginFragment mFastLoginFragment;
    public VisitorLoginFragmet visitorLoginFragmet;

    @Override
    public int getLayoutId() {
        // The layout is looked up by name at runtime; every panel below is placed into its view
        // with id "content".
        return FYResUtils.getLayoutId("dialog_login");
    }


    @Override
    public void initData() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initView(View root) {
        // Registering here and unregistering in onDestroyView limits delivery to the @OnReceiveMsg
        // handlers below to the time the dialog's view exists.
        MsgBus.get().register(this);
        // Any arguments given to the dialog are passed on unchanged to the first-login panel.
        Bundle bundle = getArguments();
        mFirstLoginFragment = new FirstLoginFragment();
        if (bundle != null) {
            mFirstLoginFragment.setArguments(bundle);
        }
        // replace clears whatever is already in the container first; commitAllowingStateLoss lets
        // the commit run after the host state was saved instead of throwing.
        getChildFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), mFirstLoginFragment).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public LoginContract.Presenter bindPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onDestroyView() {
        // Unregister before the superclass tears the view down, so no message reaches a dialog
        // without views.
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    /**
     * 忘记密码后点立即登录
     */
    @OnReceiveMsg(tags = @Tag("forgetPassword"), target = ThreadMode.MAIN)
    public void onResetPassword(Object ob) {
        // The payload must be a JSONObject; any other type throws ClassCastException, which this
        // handler does not catch.
        final JSONObject data = (JSONObject) ob;

        // The dialog closes first, then a new login starts for the username in the message, which
        // optString turns into an empty string when the key is absent.
        dismiss();
        Navigater.doLogin(data.optString("username"));
    }

    /**
     * 注册成功，弹窗消失
     */
    @OnReceiveMsg(tags = @Tag("register_Username"), target = ThreadMode.MAIN)
    public void onRegisterSuccess(Object ob) {
        try {
            //跳转欢迎白
            JSONObject data = (JSONObject) ob;

            // getJSONObject throws JSONException when "data" is missing, so that case goes to the
            // catch below and nothing is stored or dismissed.
            if (data != null && data.getJSONObject("data") != null) {
                JSONObject _data = data.getJSONObject("data");

                //配置本地数据
                SPLocalModel.getInstance().setLoginInfo(_data);

                // The username comes from FYLoginUserInfo, not from the received data object.
                Navigater.doHelloBack(FYLoginUserInfo.getInstence().getUsername());

                dismiss();

                if (FYLoginUserInfo.getInstence().getIsRealName().equals("0")) {
                    //登录了多少次
                    Integer.parseInt(FYLoginUserInfo.getInstence().getLogincount());
                    //配置登录多少次后要真实姓名
                    Integer.parseInt(APIConfig.getInstance().getIdentityauth_times());
                }

            }

        } catch (Exception e) {
            // Any failure above is only logged; if it happens before dismiss, the dialog stays
            // open.
            e.printStackTrace();
        }

    }

    /**
     * 游客登录成功，弹窗消失
     */
    @OnReceiveMsg(tags = @Tag("visitor_mode_success"), target = ThreadMode.MAIN)
    public void onVisitorModeSuccess(Object ob) {

        // Same storing, greeting and dismiss steps as onRegisterSuccess, followed by a real-name
        // check.
        try {
            //跳转欢迎白
            JSONObject data = (JSONObject) ob;

            if (data != null && data.getJSONObject("data") != null) {
                JSONObject _data = data.getJSONObject("data");

                //配置本地数据
                SPLocalModel.getInstance().setLoginInfo(_data);

                Navigater.doHelloBack(FYLoginUserInfo.getInstence().getUsername());

                dismiss();
                // The real-name prompt runs only when the flag is "0" and the login count is
                // strictly above the configured threshold: count "3" with threshold "2" calls
                // doRealName, while "2" with "2" does not.
                if (FYLoginUserInfo.getInstence().getIsRealName().equals("0")) {
                    //登录了多少次
                    int logincount = Integer.parseInt(FYLoginUserInfo.getInstence().getLogincount());
                    //配置登录多少次后要真实姓名
                    int realName_times = Integer.parseInt(APIConfig.getInstance().getIdentityauth_times());

                    if (logincount > realName_times) {
                        Navigater.doRealName();
                    }
                }

            }

        } catch (Exception e) {
            // A non-numeric count or threshold throws NumberFormatException and lands here after
            // the dialog is already dismissed, so only the real-name step is skipped.
            e.printStackTrace();
        }

    }

    //手机登录界面跳转到注册界面
    @OnReceiveMsg(tags = @Tag("to_register"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toRegister(Object o) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The register panel is created and added only on first open; while it stays attached,
        // later opens just show it again with its state kept.
        if (mRegisterFragment == null) {
            FYLog.d("mRegisterFragment");
            mRegisterFragment = new RegisterFragment();
            Bundle bundle = new Bundle();
            // The type argument selects the email form of the register panel.
            bundle.putString("type", "register_email");
            mRegisterFragment.setArguments(bundle);
            transaction.add(FYResUtils.getId("content"), mRegisterFragment);
        }
        transaction.hide(mFirstLoginFragment).show(mRegisterFragment).commitAllowingStateLoss();
    }

    //游客模式跳转至注册界面
    @OnReceiveMsg(tags = @Tag(value = VISITOR_2_REGISTER), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onVistor2Register(Object o) {
        //游客模式下默认回到邮箱注册
        Bundle bundle = new Bundle();
        // As in toRegister, the arguments are set only on a new fragment: an added one may not
        // take new arguments.
        bundle.putString("type", "register_email");

        // Hides the visitor panel rather than the first-login panel, which toVistortLogin has
        // already hidden behind it.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mRegisterFragment == null) {
            mRegisterFragment = new RegisterFragment();
            mRegisterFragment.setArguments(bundle);
            transaction.add(FYResUtils.getId("content"), mRegisterFragment);
        }
        //隐藏游客登录界面
        transaction.show(mRegisterFragment).hide(visitorLoginFragmet).commitAllowingStateLoss();
    }

    //手机登录界面跳转到忘记密码界面
    @OnReceiveMsg(tags = @Tag("to_forget_password"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toForgetPassword(Object o) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Same add-once pattern as toRegister; the forgot-password panel gets no arguments.
        if (mForgetPasswordFragment == null) {
            mForgetPasswordFragment = new ForgetPasswordFragment();
            transaction.add(FYResUtils.getId("content"), mForgetPasswordFragment);
        }
        transaction.hide(mFirstLoginFragment).show(mForgetPasswordFragment).commitAllowingStateLoss();
    }

    //手机登录界面跳转到快速登录界面(切换登录)
    @OnReceiveMsg(tags = @Tag(value = "action_fast_login"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toFastLogin(Object o) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Once attached, the fast-login panel becomes the place the register panel returns to when
        // closed, see onCloseRegister.
        if (mFastLoginFragment == null) {
            mFastLoginFragment = new FastLoginFragment();
            transaction.add(FYResUtils.getId("content"), mFastLoginFragment);
        }

        transaction.hide(mFirstLoginFragment).show(mFastLoginFragment).commitAllowingStateLoss();
    }

    @OnReceiveMsg(tags = @Tag(value = "visitorlogin"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toVistortLogin(Object o) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Same add-once pattern, committed with commit() instead of commitAllowingStateLoss.
        if (visitorLoginFragmet == null) {
            visitorLoginFragmet = new VisitorLoginFragmet();
            transaction.add(FYResUtils.getId("content"), visitorLoginFragmet);
        }
        transaction.hide(mFirstLoginFragment).show(visitorLoginFragmet).commit();
    }

    /**
     * 接受切换登录FB点击
     */
    @OnReceiveMsg(tags = @Tag(value = "fbLogin"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toFBLogin(Object o) {
        // Only forwards to Navigater; the dialog stays open and the visible panel does not change.
        Navigater.doFBLogin();
    }

    /**
     * 接受切换登录GOOGLE点击
     */
    @OnReceiveMsg(tags = @Tag(value = "googleLogin"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toGoogleLogin(Object o) {
        // Like toFBLogin, this only forwards to Navigater and leaves the panels unchanged.
        Navigater.doGoogeLogin();
    }

    //关闭注册界面
    @OnReceiveMsg(tags = @Tag("close_register"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCloseRegister(Object o) {
        // With a fast-login panel attached, closing register returns to it; otherwise it returns
        // to the first-login panel, and only that second branch clears RegisterPresenter.mobile.
        if (mFastLoginFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mRegisterFragment).show(mFastLoginFragment).commit();
            mRegisterFragment = null;
        } else if (mRegisterFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mRegisterFragment).show(mFirstLoginFragment).commit();
            mRegisterFragment = null;
            //弹窗被关闭，再次打开不保留手机号
            RegisterPresenter.mobile = null;
        }

    }

    @OnReceiveMsg(tags = @Tag("close_forget"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCloseForget(Object o) {
        // Removes the panel rather than hiding it, so its state is dropped; the field reset makes
        // toForgetPassword build a new one.
        getChildFragmentManager().beginTransaction().remove(mForgetPasswordFragment).show(mFirstLoginFragment).commitAllowingStateLoss();
        mForgetPasswordFragment = null;

        //弹窗被关闭，再次打开不保留手机号
        ForgetPasswordPresenter.mobile = null;

    }

    //关闭游客登录
    @OnReceiveMsg(tags = @Tag("visitor_login_close"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCloseVisitorLogin(Object o) {

        // Removed and nulled, so the next "visitorlogin" message builds a new visitor panel.
        getChildFragmentManager().beginTransaction().remove(visitorLoginFragmet).show(mFirstLoginFragment).commitAllowingStateLoss();
        visitorLoginFragmet = null;
    }

    @OnReceiveMsg(tags = @Tag("close_fast_login"), target = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCloseFastLogin(Object o) {
        // Once the field is null, onCloseRegister returns to the first-login panel again, because
        // it tests mFastLoginFragment.
        getChildFragmentManager().beginTransaction().remove(mFastLoginFragment).show(mFirstLoginFragment).commit();
        mFastLoginFragment = null;
    }

    @OnReceiveMsg(tags = @Tag(value = "dialog_dismiss"), target = ThreadMode.MAIN)
    public void onDialogDismiss(Object o) {
        try {
            // Any exception from dismiss is swallowed, and the message is otherwise ignored.
            dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * 设置dialog的大小
     */
    private void setDialogSize() {
        Window win = getDialog().getWindow();
        if (win != null) {
            if (FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION.equals("0")) {
                FYLog.d("FY_GAME_ORIENTATION");
                win.getDecorView().setPadding(0, 20, 0, 0);      //此处可以设置dialog显示的位置
                DisplayMetrics d =
                        FYAPP.getInstance().getApplication().getResources().getDisplayMetrics();
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = (int) (d.widthPixels * 0.54); //宽度按屏幕大小的百分比设置
                lp.height = (int) (d.heightPixels * 0.95);//高度按屏幕大小的百分比设置
                win.setAttributes(lp);
            } else {
                win.getDecorView().setPadding(20, 20, 0, 0);      //此处可以设置dialog显示的位置
                DisplayMetrics d =
                        FYAPP.getInstance().getApplication().getResources().getDisplayMetrics();
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = (int) (d.widthPixels * 0.95); //宽度按屏幕大小的百分比设置
                lp.height = (int) (d.heightPixels * 0.56);//高度按屏幕大小的百分比设置
                win.setAttributes(lp);
            }
        }
    }

}
