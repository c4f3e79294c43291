/*
 * Inflates the login layout and keeps the two edit fields for the presenter. Every tap goes
 * through onClick, where the login button calls userLogin and the other three controls only post
 * bus messages. Nothing here navigates by itself, and the presenter reads the input through
 * getUsername and getPassword.
 */
package com.brivania.platform.login.phoneLogin;

import android.view.View;
import android.widget.EditText;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.msgbus.MsgBus;

/**
 * Account and password login inside SwitchAccountDialog. Its links post "to_register",
 * "to_forget_password" and "phone_back_auto_login", which the dialog handles.
 */
public class PhoneLoginFragment extends PlatFragment<PhoneLoginContract.Presenter> implements PhoneLoginContract.View, View.OnClickListener {
    /**
     * Set in initView, so both getters return null before that has run.
     */
    private EditText mEtUsername;
    private EditText mEtPassword;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_phone_login");
    }

    @Override
    public void initView(View view) {
        mEtUsername = view.findViewById(FYResUtils.getId("et_username"));
        mEtPassword = view.findViewById(FYResUtils.getId("et_password"));
        // All four clickable views share this fragment as their listener, and onClick tells them
        // apart by id.
        view.findViewById(FYResUtils.getId("zoom_login")).setOnClickListener(this);
        view.findViewById(FYResUtils.getId("iv_back")).setOnClickListener(this);
        view.findViewById(FYResUtils.getId("tv_register")).setOnClickListener(this);
        view.findViewById(FYResUtils.getId("tv_forget_password")).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public PhoneLoginContract.Presenter bindPresenter() {
        return new PhoneLoginPresenter();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through FYResUtils on every click, and a click on any other
        // view matches no branch and does nothing.
        int id = v.getId();
        if (id == FYResUtils.getId("zoom_login")) {
            mPresenter.userLogin();
        } else if (id == FYResUtils.getId("iv_back")) {
            MsgBus.get().post("", Navigater.PHONE_BACK_AUTO_LOGIN);
        } else if (id == FYResUtils.getId("tv_register")) {
            MsgBus.get().post("", Navigater.To.TO_REGISTER);
        } else if (id == FYResUtils.getId("tv_forget_password")) {
            MsgBus.get().post("", Navigater.To.TO_FORGET_PASSWORD);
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
}
