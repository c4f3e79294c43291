package com.facebook.login;

/**
 * STAND-IN for the Facebook SDK's result of a successful login (the SDK reads the token from AccessToken).
 */
public class LoginResult {
}
