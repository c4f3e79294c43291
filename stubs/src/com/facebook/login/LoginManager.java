package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

/**
 * STAND-IN for the Facebook SDK's LoginManager (Facebook sign-in can't be had here). A login signs
 * in one local user at once, without a network: its token is made on the first login and kept in
 * SharedPreferences, so it stays the same on the device. The result reaches the registered
 * callback through the CallbackManager, as the real login's activity result does.
 */
public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static LoginManager instance;
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        // A CallbackManager not made by its Factory fails at the cast below with
        // ClassCastException, where the SDK throws FacebookException for it.
        this.callbackManager = callbackManager;
        ((CallbackManager.Impl) callbackManager).registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new LoginResult());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * The permissions are ignored and none is ever declined, and the registered callback only ever
     * gets onSuccess, never onError.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences preferences = activity.getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        AccessToken.setCurrentAccessToken(new AccessToken(token));
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null);
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
