/*
 * Acts as the platform manager that the game calls. doInit stores the activity, the listener and
 * the config, and also makes the config the global FYPlateConfig instance. It then fetches the API
 * settings asynchronously into the APIConfig singleton and reports the result through initFinish.
 * The other methods pick a dialog or screen from saved state: the auto-login user, the login flag,
 * the visitor flag, and the visitor_bind_pay switch that doInit fills. getCountryCode answers
 * through the listener, either from the logged-in user's cached value or after a userMe request.
 */
package com.brivania.platform.manager;

import android.app.Activity;
import android.content.Intent;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYPPayInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.LoginDialog;
import com.brivania.platform.login.autoLogin.AutoLoginDialog;
import com.brivania.platform.payforcetip.PayForceTipDialog;
import com.brivania.platform.paytip.PayTipDialog;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.platform.userCenter.visitorCenter.bindPlatform.BindPlatformDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *平台管理层解耦使用
 */

public class FYAction implements IFYAction  {
    /**
     * These three fields are public and are set only by doInit; until then they are null.
     */
    public Activity mActivity;                      //     当前屏幕Activiy
    public FYPlatformListener fyPlatformListener;   //     回调到游戏侧的接口
    public FYPlateConfig fyConfig;                  //     平台配置
    /**
     * Holds the last country code reported through getCountryCodeSuccess.
     */
    private String countryCode="";


    @Override
    public void doInit(Activity activity, FYPlateConfig fyConfig, FYPlatformListener fyPlatformListener) {
        this.fyConfig = fyConfig;
        // Stored globally as well so other classes can read the config without a reference to this
        // object.
        FYPlateConfig.setInstance(fyConfig);
        this.mActivity = activity;
        this.fyPlatformListener = fyPlatformListener;
        // 获取api配置信息

        FYPHttpUtil.getInstance().apiConfig(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isConnected, String resultData, Map map) {
                if (isConnected) {
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(resultData);
                    if (jsonObject != null) {
                        try {
                            // If "data" is missing, getJSONObject throws, and the catch below
                            // reports false.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {

                                // optInt falls back to 0 for the feature switches but to 1 for the
                                // three login flags below, so a reply without "google_login" still
                                // enables it. Each value is stored as a string: 1 becomes "1".
                                APIConfig.getInstance().setAd_switch(String.valueOf(data.optInt("ad_switch", 0)));
                                APIConfig.getInstance().setAnnounce_switch(String.valueOf(data.optInt("announce_switch", 0)));
                                APIConfig.getInstance().setWelfare_switch(String.valueOf(data.optInt("welfare_switch", 0)));
                                APIConfig.getInstance().setService_switch(String.valueOf(data.optInt("service_switch", 0)));
                                APIConfig.getInstance().setForce_mobile_bind(String.valueOf(data.optInt("force_mobile_bind", 0)));
                                APIConfig.getInstance().setForce_identityauth(String.valueOf(data.optInt("force_identityauth", 0)));
                                APIConfig.getInstance().setPay_identityauth(String.valueOf(data.optInt("pay_identityauth", 0)));
                                APIConfig.getInstance().setVisitor_identityauth(String.valueOf(data.optInt("visitor_identityauth", 0)));
                                APIConfig.getInstance().setIdentityauth_times(String.valueOf(data.optInt("identityauth_times", 0)));//实名认证查询次数
                                APIConfig.getInstance().setGoogle_login(String.valueOf(data.optInt("google_login", 1)));
                                APIConfig.getInstance().setFacebook_login(String.valueOf(data.optInt("facebook_login", 1)));
                                APIConfig.getInstance().setVisitor_login(String.valueOf(data.optInt("visitor_login", 1)));

                                // optString returns an empty string when the URI is absent.
                                APIConfig.getInstance().setAnnounce_uri(data.optString("announce_uri"));
                                APIConfig.getInstance().setWelfare_uri(data.optString("welfare_uri"));
                                // verifyRealnamePay reads this flag, and "1" makes visitors see
                                // the forced-bind pay dialog.
                                APIConfig.getInstance().setVisitor_bind_pay(String.valueOf(data.optInt("visitor_bind_pay",0)));

                                // This runs only after every APIConfig field above has been
                                // stored.
                                fyPlatformListener.initFinish(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fyPlatformListener.initFinish(false);
                        }
                    } else {
                        // This branch is reached when the reply could not be parsed as JSON.
                        fyPlatformListener.initFinish(false);
                    }
                } else {
                    // A network failure, like a reply that is not JSON or has no "data", reports
                    // false.
                    fyPlatformListener.initFinish(false);
                }
            }
        });
    }

    @Override
    public boolean isInit() {
        return false;
    }

    @Override
    public void doLogin(Activity activity) {
        // A null activity shows no dialog and reports nothing.
        if (activity == null) {
            return;
        }
        final AutoLoginDialog autoLoginDialog;
        // A saved auto-login user gets the AutoLoginDialog; otherwise the full LoginDialog opens.
        // In both cases a tap outside does not dismiss the dialog.
        if (SPLocalModel.getInstance().isExistAutoLoginUser()) {
            autoLoginDialog = new AutoLoginDialog();
            autoLoginDialog.setCanceledOnTouchOutside(false);
            if (!autoLoginDialog.isAdded()) {
                autoLoginDialog.show(activity.getFragmentManager(), "");
            }
        }else{

            final LoginDialog loginDialog = new LoginDialog();
            loginDialog.setCanceledOnTouchOutside(false);
            if (!loginDialog.isAdded()) {
                loginDialog.show(activity.getFragmentManager(), "");
            }
        }

    }

    @Override
    public void doLoginOut(Activity activity) {
        // Logout here only notifies the game; this method clears no login state.
        if(fyPlatformListener!=null){
            fyPlatformListener.logoutFinish();
        }
    }

    @Override
    public void doSwitchAccount(Activity activity) {
        // Unlike doLogin, this always opens the full LoginDialog, even when an auto-login user is
        // saved.
        final LoginDialog loginDialog = new LoginDialog();
        loginDialog.setCanceledOnTouchOutside(false);
        if (!loginDialog.isAdded()) {
            loginDialog.show(activity.getFragmentManager(), "");
        }
    }



    /*
    * 打开个人中心
    */
    @Override
    public void doUserCenter(Activity activity, FYUsercenterData centerData) {
        // The user center is started from FYAPP's top activity, not the activity passed in; a user
        // who is not logged in gets the login dialog instead.
        if(FYLoginUserInfo.getInstence().isLogin()){
            Intent intent = new Intent(FYAPP.getInstance().getTopActivity(), UserCenterActivity.class);
            FYAPP.getInstance().getTopActivity().startActivity(intent);
        }else{
            doSwitchAccount(activity);
        }
    }

    @Override
    public void doPay(Activity activity, FYPPayInfo payInfo) {

    }

    @Override
    public FYPlatformListener getFYPlatformListener() {
        return fyPlatformListener;
    }


    @Override
    public boolean verifyRealnamePay() {

        FYLog.d(FYLoginUserInfo.getInstence().getIsvisitor());
        // Only a user whose isvisitor value is "1" is stopped here. A dialog is shown and true is
        // returned; for anyone else nothing is shown and false is returned.
        if ("1".equals(FYLoginUserInfo.getInstence().getIsvisitor())) {
            FYLog.d("" + FYLoginUserInfo.getInstence().getIsvisitor());

            //开启了强制绑定游客支付
            if("1".equals(APIConfig.getInstance().getVisitor_bind_pay())){

                PayForceTipDialog payForceTipDialog = Navigater.getPayForceDialog(
                        FYResUtils.getStringRes(FYResUtils.getStringId("vis_tip_dialog_visitor_mode_title")),
                        FYResUtils.getStringRes(FYResUtils.getStringId("TipPayTitle")));
                if (!payForceTipDialog.isAdded()) {
                    payForceTipDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                }

            //未开启强制绑定
            }else{

                PayTipDialog payTipDialog = Navigater.getPayDialog(
                        FYResUtils.getStringRes(FYResUtils.getStringId("vis_tip_dialog_visitor_mode_title")),
                        FYResUtils.getStringRes(FYResUtils.getStringId("payfybingaccount")));
                if (!payTipDialog.isAdded()) {
                    payTipDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                }
            }


            return true;
        }
        return false;
    }


    @Override
    public void bindingPlatform() {
        // Shown over FYAPP's top activity, as with the pay dialogs above.
        BindPlatformDialog bindPlatformDialog = new BindPlatformDialog();
        if (!bindPlatformDialog.isAdded()) {
            bindPlatformDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        }
    }

    @Override
    public void getCountryCode(){

        // A non-empty cached name is reported at once. Otherwise userMe is requested with the
        // stored token.
        if(!FYStringUtils.isEmpty(FYLoginUserInfo.getInstence().getCountCodeName())){

            countryCode=FYLoginUserInfo.getInstence().getCountCodeName();
            if(fyPlatformListener!=null){
                fyPlatformListener.getCountryCodeSuccess(countryCode);
            }
        }else{
            FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isConnected, String resultData, Map map) {

                    if (isConnected) {
                        if (!FYStringUtils.isEmpty(resultData)) {
                            JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(resultData);
                            if (jsonObject != null) {
                                try {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data != null) {
                                        // A reply without "country_code_name" yields "" and is
                                        // reported as "US". With no listener, countryCode keeps
                                        // the empty string. This method does not write the fetched
                                        // name back to FYLoginUserInfo.
                                        countryCode = data.optString("country_code_name", "");

                                        if(fyPlatformListener!=null){

                                            if(FYStringUtils.isEmpty(countryCode)){
                                                countryCode="US";
                                            }
                                            fyPlatformListener.getCountryCodeSuccess(countryCode);
                                        }

                                    }
                                } catch (JSONException e) {
                                    // Network failure, an empty body, bad JSON or a missing "data"
                                    // field report nothing, so getCountryCodeSuccess is never
                                    // called on those paths.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            });
        }
    }
}
