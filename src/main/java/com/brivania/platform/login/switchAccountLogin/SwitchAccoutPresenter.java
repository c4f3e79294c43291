package com.brivania.platform.login.switchAccountLogin;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class SwitchAccoutPresenter extends FYPresenter<SwitchAccountContract.View> implements SwitchAccountContract.Presenter {
}
