/*
 * Runs a Facebook sign-in with no screen of its own, then passes the resulting token to the
 * presenter for one of four actions chosen by the "type" extra. initData registers this activity
 * as the callback on a new CallbackManager and starts the login with the "public_profile"
 * permission. onActivityResult feeds the SDK result back so that onSuccess, onCancel or onError is
 * called. onSuccess picks the presenter method for the type, and the presenter answers through the
 * View methods, each of which finishes the activity, some after posting a message bus event.
 */
package com.brivania.platform.login.fblogin;

import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.brivania.core.utils.FYLog;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.msgbus.MsgBus;

import java.util.Arrays;

public class FBLoginActivity extends PlatActivity<FBLoginContract.Presenter> implements FBLoginContract.View, FacebookCallback<LoginResult> {

    /**
     * Created in initData and used by onActivityResult, so initData must run before any login
     * result is delivered.
     */
    private CallbackManager _fbCallbackManager;
    /**
     * Set from the "type" extra; if the extra is absent getStringExtra returns null, and onSuccess
     * then matches no branch because each comparison puts the constant on the left.
     */
    private String type = "";

    @Override
    public FBLoginContract.Presenter bindPresenter() {
        return new FBLoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        _fbCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(_fbCallbackManager, this);
        // The login result comes back through onActivityResult, which hands it to the callback
        // registered on the line above.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        _fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginSuccess() {
        MsgBus.get().post("", "dialog_dismiss");
        finish();
    }

    @Override
    public void onVisBindSuccess() {
        MsgBus.get().post("", "to_update_center");
        finish();
    }

    @Override
    public void onVisBindFalse() {
        finish();
    }

    @Override
    public void onLoginError() {
        finish();
    }

    @Override
    public void onfaceBookBindSuccess() {
        MsgBus.get().post(1, "fb_bind_result");
        finish();
    }

    @Override
    public void onfaceBookBindFail() {
        MsgBus.get().post(0, "fb_bind_result");
        finish();
    }

    @Override
    public void onfaceBookUnbindSuccess() {
        MsgBus.get().post(1, "fb_unbind_result");
        finish();
    }

    @Override
    public void onfaceBookUnbindFail() {
        MsgBus.get().post(0, "fb_unbind_result");
        finish();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The token is read from the SDK's current access token rather than from loginResult. The
        // presenter is called only when that token exists and has not expired, and only for the
        // four known type values.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        String code = accessToken.getToken();

        FYLog.d(type);
        if (isLoggedIn) {
            if ("FBLogin".equals(type)) {
                mPresenter.faceBookLogin(code);
            } else if ("FBBind".equals(type)) {
                mPresenter.faceBookBind(code);
            } else if ("FBUnBind".equals(type)) {
                mPresenter.faceBookUnbind(code);
            } else if ("FBVisBind".equals(type)) {
                mPresenter.faceBookVistorBind(code);
            }
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onError(FacebookException error) {
        // When authorization fails while a token is still held, logging out clears that current
        // token before the activity finishes.
        if (error instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        finish();
    }
}
