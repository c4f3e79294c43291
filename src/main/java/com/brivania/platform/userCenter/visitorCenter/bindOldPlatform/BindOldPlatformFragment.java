/*
 * The fragment finds its two fields and two buttons in initView, creates its presenter in
 * bindPresenter, and routes taps in onClick. The presenter pulls the typed text through
 * getUsername and getPassword and calls onLoginSuccess, so the fragment holds no bind logic
 * itself. Both navigation messages go out on MsgBus with an empty payload.
 */
package com.brivania.platform.userCenter.visitorCenter.bindOldPlatform;

import android.view.View;
import android.widget.EditText;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.msgbus.MsgBus;

/**
 * Binds the visitor to an existing account by username and password. Back posts
 * "close_bind_old_platform"; a bind refreshes the user center.
 */
public class BindOldPlatformFragment extends PlatFragment<BindOldPlatformContract.Presenter> implements BindOldPlatformContract.View, View.OnClickListener {
    /**
     * Both fields are set in initView; until it has run, getUsername and getPassword return null.
     */
    private EditText mEtUsername;
    private EditText mEtPassword;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_bind_old_platform");
    }

    @Override
    public void initView(View view) {
        mEtUsername = view.findViewById(FYResUtils.getId("et_username"));
        mEtPassword = view.findViewById(FYResUtils.getId("et_password"));
        view.findViewById(FYResUtils.getId("rl_sure")).setOnClickListener(this);
        view.findViewById(FYResUtils.getId("iv_back")).setOnClickListener(this);
    }

    /**
     * Empty: the page has nothing to load, since all of its input comes from the fields.
     */
    @Override
    public void initData() {

    }

    @Override
    public BindOldPlatformContract.Presenter bindPresenter() {
        return new BindOldPlatformPresenter();
    }

    @Override
    public void onClick(View v) {
        // Click ids are looked up by name at each tap, so these names must match the ones wired in
        // initView.
        if (v.getId() == FYResUtils.getId("rl_sure")) {
            mPresenter.visitorAccountBind();
        } else if (v.getId() == FYResUtils.getId("iv_back")) {
            MsgBus.get().post("", Navigater.Close.CLOSE_BIND_OLD_PLATFORM);
        }
    }

    @Override
    public EditText getUsername() {
        return mEtUsername;
    }

    @Override
    public EditText getPassword() {
        return mEtPassword;
    }

    @Override
    public void onLoginSuccess() {
        MsgBus.get().post("", Navigater.To.TO_UPDATE_CENTER);
    }
}
