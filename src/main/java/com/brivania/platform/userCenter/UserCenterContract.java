/*
 * The view/presenter contract for the user center. The view hands over its root page and takes
 * user-info callbacks, while the presenter keeps the title in step with page changes and runs the
 * user-info and question requests.
 */
package com.brivania.platform.userCenter;

import android.app.Fragment;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.bean.FYLoginUserInfo;

public interface UserCenterContract {

    interface View extends IFYView {

        void onUserInfo(FYLoginUserInfo infoBean);

        /**
         * The activity's implementation returns null when no root page was created.
         */
        Fragment getRootFragment();

        void onVerifiedIDSuccessRefreshUserinfo();

    }

    interface Presenter extends IFYPresenter<View> {

        void addTitle(String title);

        void backTitle();

        void getUserInfo4VerifiedIDSuccess();

        void getQuestionInfo();
    }

}
