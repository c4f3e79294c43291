package com.facebook;

/**
 * STAND-IN for the Facebook SDK's error when the user's authorization fails.
 */
public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
