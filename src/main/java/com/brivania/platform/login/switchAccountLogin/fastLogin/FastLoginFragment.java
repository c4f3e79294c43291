/*
 * Shows the quick-login screen: the first stored account is displayed and can be logged in with
 * one tap, and buttons lead to phone, Google or Facebook login. A popup list lets the user pick
 * another stored account or delete one. mDataList is the shared model: initData fills it from
 * SPLocalModel history, a pick in the popup moves the chosen entry to index 0, and the presenter
 * trims it through getDataList and getAdapter. The dropdown state lives in the presenter, which
 * answers with onDropDownActive or onDropDownNormal. Deletion takes two steps: the clear icon
 * records the target, and the "tip_sure" or "tip_cancel" bus reply from the confirmation dialog
 * settles it.
 */
package com.brivania.platform.login.switchAccountLogin.fastLogin;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.switchAccountLogin.LoginedList.LoginedListAdapter;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.ZoomRelativeLayout;
import com.brivania.platform.widget.adapter.OnItemChildClickListener;
import com.brivania.platform.widget.adapter.SimpleAdapterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：login
 */

public class FastLoginFragment extends PlatFragment<FastLoginContract.Presenter> implements FastLoginContract.View, View.OnClickListener {

    private ZoomRelativeLayout mZoomDropdown;
    private ZoomRelativeLayout mZoomLogin;
    private ImageView mIvDropdown;
    private TextView mTvUsername;
    private ZoomRelativeLayout mZoomPhone;
    private ZoomRelativeLayout mZoomFacebook;
    private ZoomRelativeLayout mZoomGoogle;
    /**
     * Account history in display order. The login button submits index 0, and the popup adapter
     * wraps this same list, so edits show after notifyDataSetChanged.
     */
    private ArrayList<FYUserInfo> mDataList = new ArrayList<>();
    private LoginedListAdapter mAdapter;
    private ListView mLvLogined;
    /**
     * Built on the first dropdown open and reused afterwards.
     */
    PopupWindow mPopupwindow;
    private View mPopupView ;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in initView.
        MsgBus.get().unregister(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == FYResUtils.getId("zoom_dropdown")) {//点击下拉
            // The presenter flips its own flag and calls back onDropDownActive or
            // onDropDownNormal.
            mPresenter.enableDropDown();
        } else if (id == FYResUtils.getId("zoom_login")) { //点击了登录
            // Always logs in the first entry. With an empty list, get(0) throws.
            mPresenter.doLogin(mDataList.get(0));
        } else if (id == FYResUtils.getId("zoom_phone")) {//点击手机登录
            // The payload is empty. SwitchAccountDialog's "phoneLogin" handler swaps in the phone
            // screen.
            MsgBus.get().post("", "phoneLogin");
        } else if (id == FYResUtils.getId("zoom_google")) {//点击打开google
            Navigater.doGoogeLogin();
        } else if (id == FYResUtils.getId("zoom_facebook")) { //点击打开facebook
            Navigater.doFBLogin();
        }
    }

    @Override
    public FastLoginContract.Presenter bindPresenter() {
        return new FastLoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_fast_login");
    }

    @Override
    public void initView(View view) {
        mZoomDropdown = view.findViewById(FYResUtils.getId("zoom_dropdown"));
        mZoomLogin = view.findViewById(FYResUtils.getId("zoom_login"));
        mIvDropdown = view.findViewById(FYResUtils.getId("iv_dropdown"));
        mTvUsername = view.findViewById(FYResUtils.getId("tv_username"));
        mZoomPhone = view.findViewById(FYResUtils.getId("zoom_phone"));
        mZoomFacebook = view.findViewById(FYResUtils.getId("zoom_facebook"));
        mZoomGoogle = view.findViewById(FYResUtils.getId("zoom_google"));

        mZoomDropdown.setOnClickListener(this);
        mZoomLogin.setOnClickListener(this);
        // Registered here so the "tip_sure" and "tip_cancel" replies below are delivered.
        MsgBus.get().register(this);

        mZoomPhone.setOnClickListener(this);
        mZoomFacebook.setOnClickListener(this);
        mZoomGoogle.setOnClickListener(this);

        // Server config flags: only the exact string "1" shows each button, and any other value
        // hides it.
        if (APIConfig.getInstance().getGoogle_login().equals("1"))
            mZoomGoogle.setVisibility(View.VISIBLE);
        else
            mZoomGoogle.setVisibility(View.GONE);

        if (APIConfig.getInstance().getFacebook_login().equals("1"))
            mZoomFacebook.setVisibility(View.VISIBLE);
        else
            mZoomFacebook.setVisibility(View.GONE);
    }


    @Override
    public void initData() {
        //将登录历史数据存入登录集合


        if (SPLocalModel.getInstance().getHistoryUsers() != null) {
            List<FYUserInfo> temp = SPLocalModel.getInstance().getHistoryUsers();
            // Clearing before addAll keeps a repeated initData from duplicating entries.
            mDataList.clear();
            mDataList.addAll(temp);

            // The first stored entry becomes the displayed and selected account. A non-null but
            // empty history makes get(0) throw.
            FYUserInfo fyUserInfo = mDataList.get(0);
            mTvUsername.setText(fyUserInfo.getUsername());

            mPresenter.setCurLoginInfo(fyUserInfo);
        }
    }


    @Override
    public void onDropDownNormal() {
        mIvDropdown.setImageResource(FYResUtils.getDrawableId("dropdownbuttonnormal"));
        // The popup may not exist yet, or may already be closed, when the normal state is
        // requested.
        if (mPopupwindow != null && mPopupwindow.isShowing()) {
            mPopupwindow.dismiss();
        }
    }

    @Override
    public void onDropDownActive() {
        mIvDropdown.setImageResource(FYResUtils.getDrawableId("dropdownbuttonactive"));
        if (mPopupwindow == null) {
            // Inflated with the application context, not the fragment's.
            mPopupView = LayoutInflater.from(FYAPP.getInstance().getApplication()).inflate(FYResUtils.getLayoutId("list_logined"), null, false);
            mLvLogined = mPopupView.findViewById(FYResUtils.getId("lv_logined"));
            mAdapter = new LoginedListAdapter(mDataList);
            mLvLogined.setAdapter(mAdapter);
            // The list width is set to the dropdown button's width only when the popup is first
            // built, so later size changes of the button are not followed.
            mLvLogined.getLayoutParams().width = mZoomDropdown.getWidth();

            // Focusable with a background drawable, so a touch outside closes the popup, and every
            // close goes through the dismiss listener below.
            mPopupwindow = new PopupWindow(mPopupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupwindow.setBackgroundDrawable(new ColorDrawable());

            mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Keeps the presenter flag in step with the popup. For example, opening sets
                    // the flag to true; an outside touch closes the popup, this call flips the
                    // flag to false, and onDropDownNormal only resets the icon because the popup
                    // is already closed.
                    mPresenter.enableDropDown();
                }
            });

            mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onItemChildClick(SimpleAdapterHelper helper, View convertView, int position) {
                    int id = convertView.getId();
                    if (id == FYResUtils.getId("iv_clear")) {
                        // Only records the target. Removal waits for the confirmation dialog's
                        // "tip_sure" reply.
                        mPresenter.setDeleteLoginInfo(mDataList.get(position));
                        Navigater.getTipDialog(ResUtils.getStringRes(FYResUtils.getStringId("tip_title")),
                                ResUtils.getStringRes(FYResUtils.getStringId("tip_content_delete_confirm"))).
                                show(getChildFragmentManager(), "");
                    }
                }
            });

            mLvLogined.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //设置第一项数据
                    FYUserInfo fyUserInfo = mDataList.remove(position);
                    // Move-to-front: for the list [a,b,c], picking position 2 gives [c,a,b], so
                    // the login button now submits c.
                    mTvUsername.setText(fyUserInfo.getUsername());
                    mPresenter.setCurLoginInfo(fyUserInfo);
                    //设置列表数据
                    mDataList.add(0, fyUserInfo);
                    mAdapter.notifyDataSetChanged();
                    // Closing the popup fires the dismiss listener, which resets the dropdown
                    // state.
                    mPopupwindow.dismiss();
                }
            });
        }
        // Shown anchored below the dropdown button on every activation, whether the popup is new
        // or reused.
        mPopupwindow.showAsDropDown(mZoomDropdown);
    }

    @Override
    public void onReLogin() {
        // Reached when the last stored account is deleted. SwitchAccountDialog then opens a full
        // LoginDialog.
        MsgBus.get().post("", "relogin");
    }

    @Override
    public void onCurLoginInfo(FYUserInfo fyUserInfo) {
        mTvUsername.setText(fyUserInfo.getUsername());
    }

    @Override
    public List<FYUserInfo> getDataList() {
        return mDataList;
    }

    @Override
    public LoginedListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public PopupWindow getLoginedListView() {
        return mPopupwindow;
    }


    /**
     * Replies from the confirmation dialog. Both paths also close the popup through the presenter.
     */
    @OnReceiveMsg(tags = {@Tag("tip_sure")}, target = ThreadMode.MAIN)
    public void onSure(Object ob) {
        mPresenter.sureDeleteLoginInfo();
    }

    @OnReceiveMsg(tags = {@Tag("tip_cancel")}, target = ThreadMode.MAIN)
    public void onCancel(Object ob) {
        mPresenter.cancelDeleteLoginInfo();
    }
}
