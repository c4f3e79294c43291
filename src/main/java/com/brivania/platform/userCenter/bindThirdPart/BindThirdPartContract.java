/*
 * Pairs the third-party binding view with a presenter that adds one call, getUserinfo, to reload
 * user data.
 */
package com.brivania.platform.userCenter.bindThirdPart;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * 用户中心 绑定第三方contract
 */

public interface BindThirdPartContract {

    interface View extends IFYView {

    }

    interface Presenter extends IFYPresenter<View> {
        void getUserinfo();
    }

}
