/*
 * Shows the saved auto-login account and, after a timed pause, asks its presenter to log in by
 * token. The result comes back as a message-bus message. On success it stores the login, greets
 * the user and closes. On the close message it opens the login dialog with the saved username. It
 * registers on the bus in initView and unregisters in onDestroyView, so messages reach it only
 * while its view exists.
 */
package com.brivania.platform.login.autoLogin;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.localData.FYUserDataStorage;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.autoLogin.autoLoginTip.AutoLoginTipContract;
import com.brivania.platform.login.autoLogin.autoLoginTip.AutoLoginTipPresenter;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.util.XCountDownUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Logs the saved account in by its token. The login starts after a short pause, in which the
 * user may switch account instead; a refused or failed login falls back to the login dialog with
 * the saved username.
 */
public class AutoLoginDialog extends PlatDialog<AutoLoginTipContract.Presenter> implements AutoLoginTipContract.View, View.OnClickListener {
    /**
     * Milliseconds before fastLogin runs: 1500 gives the user one and a half seconds to tap switch
     * account.
     */
    private static final long LOGIN_DELAY = 1500;
    /**
     * Stays "" when there is no auto-login user, and is then passed to the login dialog as it is.
     */
    private String username = "";

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_auto_login");
    }

    @Override
    public void initView(View view) {
        MsgBus.get().register(this);
        JSONObject users = FYJSONUtils.jsonToJSONObject(FYUserDataStorage.loadAutoLoginUsers(FYAPP.getInstance().getApplication()));
        // With no saved value, or text that does not parse, there are no keys, so the name stays
        // blank.
        Iterator<String> keys = users == null ? null : users.keys();
        if (keys != null && keys.hasNext()) {
            // Only the first key is read, since saveAutoLoginUser keeps just one account.
            username = users.optJSONObject(keys.next()).optString("username");
            ((TextView) view.findViewById(FYResUtils.getId("tv_username"))).setText(username);
        }
        view.findViewById(FYResUtils.getId("tv_switch_account")).setOnClickListener(this);
    }

    @Override
    public void initData() {
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                // The timer can end after the dialog is gone; isAdded stops a login for a dialog
                // that is no longer attached.
                if (isAdded()) {
                    mPresenter.fastLogin();
                }
            }
        }).setMillisInFuture(LOGIN_DELAY).start();
    }

    @Override
    public AutoLoginTipContract.Presenter bindPresenter() {
        return new AutoLoginTipPresenter();
    }

    @Override
    public void onDestroyView() {
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Allowing state loss lets the dismiss go through even after the activity has saved its
        // state.
        dismissAllowingStateLoss();
        Navigater.doSwitchLogin();
    }

    @OnReceiveMsg(tags = @Tag(Navigater.Login.AUTO_LOGIN), target = ThreadMode.MAIN)
    public void onAutoLogin(Object ob) {
        // The message carries the whole reply; setLoginInfo reads only its "data" object.
        JSONObject data = ((JSONObject) ob).optJSONObject("data");
        SPLocalModel.getInstance().setLoginInfo(data);
        // The greeting reads the username stored by setLoginInfo.
        Navigater.doHelloBack(FYLoginUserInfo.getInstence().getUsername());
        dismissAllowingStateLoss();
    }

    @OnReceiveMsg(tags = @Tag(Navigater.Close.AUTO_LOGIN_ClOSE), target = ThreadMode.MAIN)
    public void onAutoLoginClose(Object ob) {
        dismissAllowingStateLoss();
        // Opens the login dialog with the name read in initView, or "" when there was none.
        Navigater.doLogin(username);
    }
}
