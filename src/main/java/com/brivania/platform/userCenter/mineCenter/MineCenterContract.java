/*
 * The presenter fetches the account in getUserinfo and gives the result back to the view through
 * onUserInfo.
 */
package com.brivania.platform.userCenter.mineCenter;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.bean.FYUserInfo;

/**
 * The registered account overview.
 */
public interface MineCenterContract {
    interface View extends IFYView {
        /**
         * Receives the FYUserInfo that getUserinfo obtained.
         */
        void onUserInfo(FYUserInfo userInfo);
    }

    interface Presenter extends IFYPresenter<View> {
        void getUserinfo();
    }
}
