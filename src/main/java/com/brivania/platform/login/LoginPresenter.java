package com.brivania.platform.login;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class LoginPresenter extends FYPresenter<LoginContract.View> implements LoginContract.Presenter {
}
