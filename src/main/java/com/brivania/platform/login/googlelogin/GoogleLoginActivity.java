/*
 * Starts Google sign-in as soon as data is initialised, sends the returned server auth code to the
 * one presenter call that the type extra selects, and closes when the presenter reports back.
 * Control runs from initData to GoogleSignIn.signIn, then to onSignIn, then to the presenter, and
 * then to one View callback. Every callback ends in finish(), and all except onLoginError and
 * onVisBindFalse post a bus message first. The only state is type, read once from the intent.
 */
package com.brivania.platform.login.googlelogin;

import android.view.View;

import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.msgbus.MsgBus;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Headless screen that runs one Google sign-in and passes the server auth code to the presenter.
 * The "type" extra picks login, bind, unbind or visitor bind; every result ends with finish().
 */
public class GoogleLoginActivity extends PlatActivity<GoogleLoginContract.Presenter> implements GoogleLoginContract.View, GoogleSignIn.SignInCallback {
    /**
     * Starts empty, so onSignIn falls through to finish() until initData replaces it.
     * getStringExtra gives null when the extra is missing, and that also falls through, because
     * each literal is the receiver of equals.
     */
    private String type = "";

    @Override
    public GoogleLoginContract.Presenter bindPresenter() {
        return new GoogleLoginPresenter();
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
        // The activity is both the context and the callback, so onSignIn arrives here and relies
        // on type having been set on the line above.
        GoogleSignIn.signIn(this, this);
    }

    @Override
    public void onSignIn(GoogleSignInAccount account) {
        // No account means the sign-in was cancelled or failed; any other type leads to no call.
        if (account == null) {
            finish();
            return;
        }
        String code = account.getServerAuthCode();
        if ("googleLogin".equals(type)) {
            mPresenter.googleLogin(code);
        } else if ("googleBind".equals(type)) {
            mPresenter.googleBind(code);
        } else if ("googleUnBind".equals(type)) {
            mPresenter.googleUnbind(code);
        } else if ("GPVisBind".equals(type)) {
            mPresenter.vistorGoogleBind(code);
        } else {
            finish();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Listeners on the dialog-dismiss tag are told to close before this screen finishes.
        MsgBus.get().post("", Navigater.DIALOG_DISMISS);
        finish();
    }

    @Override
    public void onLoginError() {
        finish();
    }

    @Override
    public void onVisBindSuccess() {
        MsgBus.get().post("", Navigater.To.TO_UPDATE_CENTER);
        finish();
    }

    @Override
    public void onVisBindFalse() {
        finish();
    }

    // On bind and unbind results, 1 means done and 0 means not done.
    @Override
    public void onGoogleBindSuccess() {
        MsgBus.get().post(1, Navigater.Result.GOOGLE_BIND_RESULT);
        finish();
    }

    @Override
    public void onGoogleBindFail() {
        MsgBus.get().post(0, Navigater.Result.GOOGLE_BIND_RESULT);
        finish();
    }

    @Override
    public void onGoogleUnbindSuccess() {
        MsgBus.get().post(1, Navigater.Result.GOOGLE_UNBIND_RESULT);
        finish();
    }

    @Override
    public void onGoogleUnbindFail() {
        MsgBus.get().post(0, Navigater.Result.GOOGLE_UNBIND_RESULT);
        finish();
    }
}
