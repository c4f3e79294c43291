package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.bindPassword;

import com.brivania.platform.register.bindPassword.BindPasswordPresenter;

/**
 * Checks the password as the register step does and posts it under "bindPassword".
 */
public class VisitorRegisterBindPasswordPresenter extends BindPasswordPresenter implements VistorRegisterBindPasswordContract.Presenter {
}
