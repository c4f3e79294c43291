/*
 * Shows the first login screen with Google, Facebook, visitor and service entries, hiding each one
 * whose APIConfig switch is "0". A single onClick routes taps by resource id to the Navigater
 * calls. The visitor entry only opens a TipDialog, and the actual visitor login runs from onSure
 * when a "tip_sure" bus message arrives on the main thread. The fragment is registered with MsgBus
 * at the end of initView and unregistered in onDestroyView.
 */
package com.brivania.platform.login.firstLogin;

import android.view.View;
import android.widget.ImageView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.tip.TipDialog;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class FirstLoginFragment extends PlatFragment<FirstLoginContract.Presenter> implements FirstLoginContract.View, View.OnClickListener {
    private ZoomRelativeLayout rl_Goole_platform;
    private ZoomRelativeLayout rl_Facebook_platform;
    private ZoomRelativeLayout rl_visitor_platform;
    private ZoomRelativeLayout rl_serivce_platform;
    private ImageView srightbutoon1;
    private ImageView srightbutoon2;

    @Override
    public void onClick(View view) {
        // Ids are looked up by name at runtime through FYResUtils, so these names must match the
        // ones in the fy_first_login layout.
        int id = view.getId();
        if (id == FYResUtils.getId("rl_Goole_platform")) {
            Navigater.doGoogeLogin();
        } else if (id == FYResUtils.getId("rl_Facebook_platform")) {
            Navigater.doFBLogin();
        } else if (id == FYResUtils.getId("rl_visitor_platform")) {
            // No login starts here; doLogin is triggered later by the "tip_sure" message that
            // onSure receives.
            TipDialog tipDialog = Navigater.getTipDialog(ResUtils.getStringRes(FYResUtils.getStringId("tip_dialog_visitor_mode_title")),
                    ResUtils.getStringRes(FYResUtils.getStringId("fy_tip_dialog_visitor_mode_content")));
            tipDialog.show(getFragmentManager(), "tip");
        } else if (id == FYResUtils.getId("rl_serivce_platform")) {
            Navigater.doOpenService();
        }
    }

    @Override
    public FirstLoginContract.Presenter bindPresenter() {
        return new FirstLoginPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the MsgBus registration made at the end of initView.
        MsgBus.get().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_first_login");
    }

    @Override
    public void initView(View view) {
        rl_Goole_platform = view.findViewById(FYResUtils.getId("rl_Goole_platform"));
        rl_Facebook_platform = view.findViewById(FYResUtils.getId("rl_Facebook_platform"));
        rl_visitor_platform = view.findViewById(FYResUtils.getId("rl_visitor_platform"));
        rl_serivce_platform = view.findViewById(FYResUtils.getId("rl_serivce_platform"));
        srightbutoon1 = view.findViewById(FYResUtils.getId("srightbutoon1"));
        srightbutoon2 = view.findViewById(FYResUtils.getId("srightbutoon2"));

        // Every entry gets a click listener, including entries that the switches below then hide.
        rl_serivce_platform.setOnClickListener(this);
        rl_Goole_platform.setOnClickListener(this);
        rl_Facebook_platform.setOnClickListener(this);
        rl_visitor_platform.setOnClickListener(this);
        // A hidden Google or Facebook entry shows srightbutoon1 and hides srightbutoon2. For
        // example, with Google "0" and Facebook "1", Google is gone, button 1 is visible and
        // button 2 is gone. Any value other than "0", including null, leaves the entry visible.
        if ("0".equals(APIConfig.getInstance().getGoogle_login())) {
            rl_Goole_platform.setVisibility(View.GONE);
            srightbutoon1.setVisibility(View.VISIBLE);
            srightbutoon2.setVisibility(View.GONE);
        } else {
            rl_Goole_platform.setVisibility(View.VISIBLE);
        }
        if ("0".equals(APIConfig.getInstance().getFacebook_login())) {
            rl_Facebook_platform.setVisibility(View.GONE);
            srightbutoon1.setVisibility(View.VISIBLE);
            srightbutoon2.setVisibility(View.GONE);
        } else {
            rl_Facebook_platform.setVisibility(View.VISIBLE);
        }
        if ("0".equals(APIConfig.getInstance().getVisitor_login())) {
            rl_visitor_platform.setVisibility(View.GONE);
        } else {
            rl_visitor_platform.setVisibility(View.VISIBLE);
        }
        if ("0".equals(APIConfig.getInstance().getService_switch())) {
            rl_serivce_platform.setVisibility(View.GONE);
        } else {
            rl_serivce_platform.setVisibility(View.VISIBLE);
        }
        // Registration comes after all views are bound, so onSure can arrive only once the screen
        // is set up.
        MsgBus.get().register(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onErrorView(View view) {
        AnimUtils.sharkErroView(view);
    }

    @Override
    public void onLoginFalseView() {

    }

    /**
     * Called on the main thread for messages tagged "tip_sure", with the payload ignored.
     */
    @OnReceiveMsg(tags = @Tag("tip_sure"), target = ThreadMode.MAIN)
    public void onSure(Object o) {
        mPresenter.doLogin();
    }
}
