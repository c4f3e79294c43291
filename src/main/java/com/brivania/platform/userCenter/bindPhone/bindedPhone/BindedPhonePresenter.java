package com.brivania.platform.userCenter.bindPhone.bindedPhone;

import com.brivania.platform.base.FYPresenter;

/**
 * Adds no behaviour. It only satisfies the page's presenter type.
 */
public class BindedPhonePresenter extends FYPresenter<BindedPhoneContract.View> implements BindedPhoneContract.Presenter {
}
