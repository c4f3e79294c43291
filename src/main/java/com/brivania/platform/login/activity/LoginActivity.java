package com.brivania.platform.login.activity;

import android.app.Activity;

/**
 * 登录页面
 */
public class LoginActivity extends Activity {

}
