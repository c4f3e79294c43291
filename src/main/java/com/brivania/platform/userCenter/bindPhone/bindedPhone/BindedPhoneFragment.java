/*
 * Shows the value that is already bound and turns clicks into MsgBus events for other screens to
 * handle. The update row posts the stored email under the "unbind_email" tag, and the back icon
 * posts an empty payload under "to_update_phone".
 */
package com.brivania.platform.userCenter.bindPhone.bindedPhone;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.msgbus.MsgBus;

public class BindedPhoneFragment extends PlatFragment<BindedPhoneContract.Presenter> implements BindedPhoneContract.View, View.OnClickListener {

    private RelativeLayout mRLUpdatePhone;
    private ImageView iv_back;
    private TextView mTvMobile;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_binded_phone");
    }

    @Override
    public void initView(View view) {
        mTvMobile = view.findViewById(FYResUtils.getId("tv_mobile"));
        mRLUpdatePhone = view.findViewById(FYResUtils.getId("rl_update_phone"));
        iv_back = view. findViewById(FYResUtils.getId("iv_back"));
        mRLUpdatePhone.setEnabled(true);
        mRLUpdatePhone.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The shown value comes from the locally held FYUserCenterInfo, not from a request. It
        // relies on initView having already set mTvMobile.
        String mobile = FYUserCenterInfo.getInstance().getEmail();
        mTvMobile.setText(mobile);
    }

    @Override
    public BindedPhoneContract.Presenter bindPresenter() {
        return new BindedPhonePresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onClick(View v) {
        // The view ids are looked up by name at run time, so they are compared with if/else
        // instead of a switch on constants.
        if (v.getId() == FYResUtils.getId("rl_update_phone")) {
            MsgBus.get().post(FYUserCenterInfo.getInstance().getEmail(), "unbind_email");
        } else if(v.getId() == FYResUtils.getId("iv_back")) {
            MsgBus.get().post("", "to_update_phone");
        }
    }

    @Override
    public void onUserInfoSuccess(FYUserInfo info) {

    }
}
