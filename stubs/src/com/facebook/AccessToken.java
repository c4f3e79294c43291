package com.facebook;

/**
 * STAND-IN for the Facebook SDK's access token. The stand-in LoginManager signs in one local user
 * whose token stays the same on the device; no Facebook server is asked.
 */
public class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    /**
     * The local token never expires.
     */
    public boolean isExpired() {
        return false;
    }
}
