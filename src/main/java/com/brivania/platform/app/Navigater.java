/*
 * Static helpers that open the SDK's screens from anywhere: a top-of-screen welcome toast, web
 * pages, the service panel, the login, account-switch and visitor-bind dialogs, the real-name
 * dialog, and the Google and Facebook login, bind and unbind activities. They keep no state of
 * their own and reach the app through FYAPP, using its Application to build views and intents and
 * its top Activity to host dialogs and start pages. Tip dialog factories only build a dialog with
 * title and content arguments and leave showing it to the caller. The nested interfaces hold
 * string keys for navigation, close, success, login and result events.
 */
package com.brivania.platform.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.login.LoginDialog;
import com.brivania.platform.login.fblogin.FBLoginActivity;
import com.brivania.platform.login.googlelogin.GoogleLoginActivity;
import com.brivania.platform.login.switchAccountLogin.SwitchAccountDialog;
import com.brivania.platform.payforcetip.PayForceTipDialog;
import com.brivania.platform.paytip.PayTipDialog;
import com.brivania.platform.realname.RealNameDialog;
import com.brivania.platform.realname.userrealname.forcerealname.ForceTipDialog;
import com.brivania.platform.realnametip.RealNameTipDialog;
import com.brivania.platform.service.FYPService;
import com.brivania.platform.service.model.FYPServiceInfo;
import com.brivania.platform.tip.TipDialog;
import com.brivania.platform.userCenter.bindThirdPart.dialog.ThirdBindTipDialog;
import com.brivania.platform.userCenter.visitorCenter.bindPlatform.BindPlatformDialog;
import com.brivania.platform.util.XCountDownUtil;
import com.brivania.platform.util.XDisplayUtil;
import com.brivania.platform.web.WebActivity;

public class Navigater {

    //手机找回与自动登录关系
    public static final String PHONE_BACK_AUTO_LOGIN = "phone_back_auto_login";
    public static final String DIALOG_DISMISS = "dialog_dismiss";

    /**
     * Shows the welcome bar as a long toast pinned to the top of the screen; it inflates
     * fy_hellobar with the Application context, so no Activity is needed.
     */
    public static void doHelloBack(String username) {

        LayoutInflater inflate = LayoutInflater.from(FYAPP.getInstance().getApplication());

        View mHellBar = inflate.inflate(FYResUtils.getLayoutId("fy_hellobar"), null);
        TextView nameshow = mHellBar.findViewById(FYResUtils.getId("tvHelloBarUserMsg"));

        // A null username leaves whatever text the layout already has, while an empty string is
        // still set and blanks it.
        if (username != null) {
            nameshow.setText(username);
        }


        Toast toastStart = new Toast(FYAPP.getInstance().getApplication());
        // An offset of 5 dp below the top edge, turned into pixels for this device so the gap
        // looks the same across screen densities.
        int yOffset = XDisplayUtil.dpToPxInt(FYAPP.getInstance().getApplication(), 5);
        toastStart.setGravity(Gravity.TOP, 0, yOffset);
        toastStart.setDuration(Toast.LENGTH_LONG);
        toastStart.setView(mHellBar);
        toastStart.show();

    }


    /**
     * The intent is built with the Application but started from the top Activity, so no
     * FLAG_ACTIVITY_NEW_TASK is needed here, unlike the launches made from the Application further
     * down.
     */
    public static void doWeb(String url, String title) {
        Intent intent = new Intent(FYAPP.getInstance().getApplication(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
    }

    /**
     * Opens the service panel over the top Activity with a fresh FYPServiceInfo on which nothing
     * is set, so no details of the current page or user go in.
     */
    public static void doOpenService() {
        FYPServiceInfo fyServiceInfo = new FYPServiceInfo();
        FYPService.getInstance().showService(FYAPP.getInstance().getTopActivity(), fyServiceInfo);
    }

    //不带标题的
    public static void doWebNoTitle(String url) {
        // Differs from doWeb only by its fixed empty title and by adding FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(FYAPP.getInstance().getApplication(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getTopActivity().startActivity(intent);

    }

    /**
     * Short form of doWeb that passes an empty title, the same title doWebNoTitle sets.
     */
    public static void doWeb(String url) {
        doWeb(url, "");
    }

    /**
     * Each get...Dialog factory below follows one pattern: a new dialog whose arguments bundle
     * holds title and content; nothing shows until the caller calls show, and null strings are
     * stored as given.
     */
    public static TipDialog getTipDialog(String title, String content) {
        TipDialog tipDialog = new TipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static RealNameTipDialog getRealNameTipDialog(String title, String content) {
        RealNameTipDialog tipDialog = new RealNameTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static ThirdBindTipDialog getThirdBindDialog(String title, String content) {
        ThirdBindTipDialog tipDialog = new ThirdBindTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static ForceTipDialog getForceDialog(String title, String content) {
        ForceTipDialog tipDialog = new ForceTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static PayForceTipDialog getPayForceDialog(String title, String content) {
        PayForceTipDialog tipDialog = new PayForceTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static PayTipDialog getPayDialog(String title, String content) {
        PayTipDialog tipDialog = new PayTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    /**
     * The Google and Facebook actions all start their login activity from the Application, which
     * Android allows only with FLAG_ACTIVITY_NEW_TASK; the type extra is the one thing that tells
     * launches of the same activity apart.
     */
    public static void doGoogleBind() {
        Intent intent = new Intent();
        intent.putExtra("type", "googleBind");
        intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }
    /**
     * The type value here is googleUnBind, with a capital B; any check on this extra must use that
     * exact spelling.
     */
    public static void doGoogleUnbind() {
        Intent intent = new Intent();
        intent.putExtra("type", "googleUnBind");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    /**
     * Shows the login dialog when the count-down timer from XCountDownUtil finishes, with 1000
     * passed to setMillisInFuture, so the dialog comes after a short delay rather than at once.
     */
    public static void doLogin(final String username) {
        // doLogin, doSwitchLogin, doBindVisitor and doSWLogin all use the same order on the timer:
        // set the finish delegate, then the delay, then start.
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {

                Bundle bundle = new Bundle();
                // The username goes into the bundle only when FYStringUtils.isEmpty says it is not
                // empty; otherwise the dialog gets no username key at all.
                if (!FYStringUtils.isEmpty(username)) {
                    bundle.putString("username", username);
                }
                LoginDialog loginDialog = new LoginDialog();
                loginDialog.setCanceledOnTouchOutside(false);
                loginDialog.setArguments(bundle);
                // The top Activity is looked up when the timer fires, not when doLogin is called,
                // so the dialog goes to whatever Activity is on top after the delay.
                loginDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
            }
        }).setMillisInFuture(1000).start();
    }

    /**
     * Like doLogin, but it shows the account-switch dialog, takes no username and passes no
     * arguments.
     */
    public static void doSwitchLogin() {
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                SwitchAccountDialog loginDialog = new SwitchAccountDialog();
                loginDialog.setCanceledOnTouchOutside(false);
                loginDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
            }
        }).setMillisInFuture(1000).start();
    }

    /**
     * Opens the visitor bind dialog after a shorter delay, 300 instead of 1000.
     */
    public static void doBindVisitor() {
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                BindPlatformDialog bindPlatformDialog = new BindPlatformDialog();
                bindPlatformDialog.setCanceledOnTouchOutside(false);
                bindPlatformDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
            }
        }).setMillisInFuture(300).start();
    }

    /**
     * Shows a plain login dialog with no arguments after the 300 delay; unlike doLogin it carries
     * no username.
     */
    public static void doSWLogin() {
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                LoginDialog loginDialog = new LoginDialog();
                loginDialog.setCanceledOnTouchOutside(false);
                if (!loginDialog.isAdded())
                    loginDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
            }
        }).setMillisInFuture(300).start();
    }

    /**
     * 实名认证
     */
    public static void doRealName() {
        // Shown at once without the timer, unlike the login dialogs, so the top Activity must be
        // able to host a dialog at the moment of the call.
        RealNameDialog realNameDialog = new RealNameDialog();
        realNameDialog.setCanceledOnTouchOutside(false);
        realNameDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
    }


    //以下为海外三方方法 定义
    public static void doGoogeLogin() {
        // Google login launch; doGoogleBind, doGoogleUnbind and doGPVisBind use the same activity
        // and differ only in the type extra.
        Intent intent = new Intent();
        intent.putExtra("type", "googleLogin");
        intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }
    /**
     * Facebook counterpart: doFBLogin, doFBBind, doFBUnBind and doFBVisBind all start
     * FBLoginActivity and differ only in the type value.
     */
    public static void doFBLogin() {
        Intent intent = new Intent();
        intent.putExtra("type", "FBLogin");
        intent.setClass(FYAPP.getInstance().getApplication(), FBLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }
    public static void doFBBind() {
        Intent intent = new Intent();
        intent.putExtra("type", "FBBind");
        intent.setClass(FYAPP.getInstance().getApplication(), FBLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }
    public static void doFBUnBind() {
        Intent intent = new Intent();
        intent.putExtra("type", "FBUnBind");
        intent.setClass(FYAPP.getInstance().getApplication(), FBLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    /**
     * 游客绑定facebook导航方法
     */
    public static void doFBVisBind() {
        // Uses type FBVisBind, the Facebook form of the visitor bind that doGPVisBind does for
        // Google with GPVisBind.
        Intent intent = new Intent();
        intent.putExtra("type", "FBVisBind");
        intent.setClass(FYAPP.getInstance().getApplication(), FBLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    /**
     * 游客绑定google导航方法
     */
    public static void doGPVisBind() {
        Intent intent = new Intent();
        intent.putExtra("type", "GPVisBind");
        intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }


    /**
     * Keys for opening screens; every value starts with to_ and no two are the same.
     */
    public interface To {
        String TO_REGISTER = "to_register";
        String TO_FORGET_PASSWORD = "to_forget_password";
        String TO_UPDATE_NICKNAME = "to_update_nickname";
        String TO_UPDATE_PASSWORD = "to_update_password";
        String TO_UPDATE_VERINFO = "to_update_verInfo";
        String TO_THIRD_PART = "to_third_part";
        String TO_CLOSE_THIRD_PART = "to_close_third_part";
        String TO_BIND_PHONE = "to_bind_phone";
        String TO_UPDATE_CENTER = "to_update_center";
        String TO_UPDATE_PHONE = "to_update_phone";
        String TO_VERIFIED_ID = "to_verified_id";
        String TO_BIND_OLD_PLATFORM = "to_bind_old_platform";
        String TO_VISITOR_REGISTER = "to_visitor_register";//游客注册
        String TO_REAL_NAME_VISITOR_REGISTER = "to_real_name_visitor_register";//实名认证前游客账户绑定手机

    }

    /**
     * Keys for closing screens; all eleven values are distinct.
     */
    public interface Close {
        String CLOSE_BIND_OLD_PLATFORM = "close_bind_old_platform";
        String CLOSE_REGISTER = "close_register";
        String CLOSE_FORGET = "close_forget";
        String CLOSE_UPDATE_PASSWORD = "close_update_password";
        String CLOSE_FAST_LOGIN = "close_fast_login";
        String CLOSE_UPDATE_NICKNAME = "close_nick_name";
        String VISITOR_LOGIN_ClOSE = "visitor_login_close";
        String REAl_NAME_ClOSE = "real_name_close";
        String FORCE_NAME_ClOSE = "force_name_close";
        String SECURITY_NAME_CLOSE = "security_name_close";
        String AUTO_LOGIN_ClOSE = "auto_login_close";
    }

    /**
     * Success keys; the values vary in case, from register_Username to VERIFIED_Q_SUCCESS, and
     * Java string comparison is case-sensitive, so each must be matched exactly.
     */
    public interface Success {
        String REGISTER_SUCCESS = "register_Username";
        String FORGET_PASSWORD_SUCCESS = "forgetPassword";
        String UPDATE_PASSWORD_SUCCESS = "update_password_success";
        String QUERY_QUESTION_SUCCESS = "query_question_success";
        String VISITOR_REGISTER_SUCCESS = "visitor_register_Username";
        String VISITOR_MODE_SUCCESS = "visitor_mode_success";
        String VERIFIED_ID_SUCCESS = "verified_id_success";
        String VERIFIED_Q_SUCCESS = "VERIFIED_Q_SUCCESS";
        String VERIFIED_BIND_MOBILE_SUCCESS = "bind_mobile_success";
        String VERIFIED_REBIND_MOBILE_SUCCESS = "rebind_mobile_success";
        String VERIFIED_UNBIND_MOBILE_SUCCESS = "unbind_mobile_success";
        String VERIFIED_BIND_SQ_SUCCESS = "bind_secq_success";
    }

    /**
     * Login kinds; the value of GOOGLE_LOGIN, googleLogin, is the same text that doGoogeLogin puts
     * in its type extra.
     */
    public interface Login {
        String RELOGIN = "relogin";
        String PHONE_LOGIN = "phoneLogin";
        String FAST_LOGIN = "action_fast_login";
        String FB_LOGIN = "fbLogin";
        String GOOGLE_LOGIN = "googleLogin";
        String AUTO_LOGIN = "auto_login";
        String SWLOGIN = "swlogin";
        String VISITOR_LOGIN = "visitorlogin";
    }

    /**
     * Result keys for the outcome of bind and unbind, one for each of the two providers and each
     * action.
     */
    public interface Result {
        String FB_BIND_RESULT = "fb_bind_result";
        String FB_UNBIND_RESULT = "fb_unbind_result";
        String GOOGLE_BIND_RESULT = "google_bind_result";
        String GOOGLE_UNBIND_RESULT = "google_unbind_result";
    }
}
