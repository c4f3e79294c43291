package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * STAND-IN for Google Sign-In (Google's sign-in service can't be had here), reduced to one call:
 * signIn signs in one local user at once, without a network, and hands its account to the
 * callback. The server auth code is made on the first sign-in and kept in SharedPreferences, so
 * it stays the same on the device.
 */
public class GoogleSignIn {

    public interface SignInCallback {
        void onSignIn(GoogleSignInAccount account);
    }

    /**
     * Signs in at once with no screen, unlike Google Sign-In, which goes through a sign-in intent.
     */
    public static void signIn(Activity activity, SignInCallback callback) {
        SharedPreferences preferences = activity.getSharedPreferences("google_sign_in_stand_in", Context.MODE_PRIVATE);
        String code = preferences.getString("server_auth_code", "");
        if (code.isEmpty()) {
            code = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("server_auth_code", code).apply();
        }
        callback.onSignIn(new GoogleSignInAccount(code));
    }
}
