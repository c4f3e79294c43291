/*
 * Mirrors the registered overview, but the view receives an FYLoginUserInfo instead of an
 * FYUserInfo.
 */
package com.brivania.platform.userCenter.visitorCenter;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.bean.FYLoginUserInfo;

/**
 * The visitor account overview.
 */
public interface VisitorCenterContract {
    interface View extends IFYView {
        void onUserInfo(FYLoginUserInfo userInfo);
    }

    interface Presenter extends IFYPresenter<View> {
        /**
         * Its result arrives through the view's onUserInfo.
         */
        void getUserinfo();
    }
}
