/*
 * Inflates the real-name layout, holds its two inputs and routes taps: the confirm area runs the
 * presenter's check, and the close icon posts on the bus. onErrorView shakes whichever view the
 * presenter names, so the fragment does no checking of its own.
 */
package com.brivania.platform.realname.userrealname;

import android.view.View;
import android.widget.EditText;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.AnimUtils;

/**
 * Takes the real name and the ID number for the presenter; closing posts "real_name_close", which
 * RealNameDialog dismisses on.
 */
public class UserRealNameFragment extends PlatFragment<UserRealNameContract.Presenter> implements UserRealNameContract.View, View.OnClickListener {
    private EditText mEtRealName;
    private EditText mEtVerifiedID;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_user_real_name");
    }

    @Override
    public void initView(View view) {
        // Both fields stay null until initView runs, so getRealName and getIdNumber return null
        // before then.
        mEtRealName = view.findViewById(FYResUtils.getId("tv_real_name"));
        mEtVerifiedID = view.findViewById(FYResUtils.getId("tv_verified_id"));
        view.findViewById(FYResUtils.getId("rl_sure")).setOnClickListener(this);
        view.findViewById(FYResUtils.getId("iv_close")).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public UserRealNameContract.Presenter bindPresenter() {
        return new UserRealNamePresenter();
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on every click, and a click on any other view does nothing.
        if (v.getId() == FYResUtils.getId("rl_sure")) {
            mPresenter.doRealNameCheck();
        } else if (v.getId() == FYResUtils.getId("iv_close")) {
            MsgBus.get().post("", Navigater.Close.REAl_NAME_ClOSE);
        }
    }

    @Override
    public EditText getRealName() {
        return mEtRealName;
    }

    @Override
    public EditText getIdNumber() {
        return mEtVerifiedID;
    }

    /**
     * Only plays the shake animation; it neither clears the field nor shows a message.
     */
    @Override
    public void onErrorView(View view) {
        AnimUtils.sharkErroView(view);
    }
}
