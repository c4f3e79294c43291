/*
 * The view hands the presenter its list, adapter and popup, so the presenter can change the shown
 * accounts directly. Deleting is split into setDeleteLoginInfo followed by sureDeleteLoginInfo or
 * cancelDeleteLoginInfo. Those two take no account, so the presenter must hold the chosen one
 * between the calls.
 */
package com.brivania.platform.login.switchAccountLogin.fastLogin;

import android.widget.PopupWindow;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.login.switchAccountLogin.LoginedList.LoginedListAdapter;

import java.util.List;

/**
 * One-tap login with a remembered account and the history drop-down.
 */
public interface FastLoginContract {
    interface View extends IFYView {
        void onDropDownNormal();

        void onDropDownActive();

        void onReLogin();

        void onCurLoginInfo(FYUserInfo fyUserInfo);

        List<FYUserInfo> getDataList();

        LoginedListAdapter getAdapter();

        PopupWindow getLoginedListView();
    }

    interface Presenter extends IFYPresenter<View> {
        void enableDropDown();

        void setCurLoginInfo(FYUserInfo fyUserInfo);

        void setDeleteLoginInfo(FYUserInfo fyUserInfo);

        void sureDeleteLoginInfo();

        void cancelDeleteLoginInfo();

        void doLogin(FYUserInfo fyUserInfo);
    }
}
