package com.google.android.gms.auth.api.signin;

/**
 * STAND-IN for Google Sign-In's signed-in account: only the server auth code the game's server
 * takes.
 */
public class GoogleSignInAccount {
    /**
     * Holds only the server auth code, unlike Google's fuller account.
     */
    private final String serverAuthCode;

    public GoogleSignInAccount(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
