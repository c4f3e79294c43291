/*
 * Shows the visitor-mode tip screen and turns its three taps into actions. "Next" opens a tip
 * dialog, and back posts "visitor_login_close" on MsgBus. Login does not start from the click
 * itself: it starts when a "tip_sure" message arrives on the bus, and onSure then asks the
 * presenter for fastLogin. The fragment registers on the bus in initView and unregisters in
 * onDestroyView, so it can only receive that message while its view exists.
 */
package com.brivania.platform.login.vistorLogin;

import android.view.View;
import android.widget.ImageView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.tip.TipDialog;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.ZoomRelativeLayout;

/**
 * 游客帐号登录界面
 */
public class VisitorLoginFragmet extends PlatFragment<VisitorLoginContract.Presenter> implements VisitorLoginContract.View, View.OnClickListener {

    /**
     * Both zoom layouts and visitor_back are null until initView looks them up in the inflated
     * layout.
     */
    private ZoomRelativeLayout mZoomRegister, mZoomNext;

    private ImageView visitor_back;

    @Override
    public void onClick(View v) {
        // The ids are looked up by resource name at runtime, so they are not compile-time
        // constants and cannot be switch labels, which is why an if chain is used.
        int id = v.getId();
        if (id == FYResUtils.getId("zoom_register")) {
            // 注册按钮不做处理
        } else if (id == FYResUtils.getId("zoom_next")) {
            // Showing the dialog does not log in; the confirmation comes back later as a
            // "tip_sure" bus message that onSure handles.
            TipDialog tipDialog = Navigater.getTipDialog(ResUtils.getStringRes(FYResUtils.getStringId("tip_dialog_visitor_mode_title")),
                    ResUtils.getStringRes(FYResUtils.getStringId("tip_dialog_visitor_mode_content")));
            tipDialog.show(getFragmentManager(), "tip");

        } else if (id == FYResUtils.getId("visitor_back")) {
            // The payload is an empty string; only the "visitor_login_close" tag matters to
            // whoever closes this screen.
            MsgBus.get().post("", "visitor_login_close");
        }
    }


    @Override
    public VisitorLoginContract.Presenter bindPresenter() {
        return new VisitorLoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_visitor_tip");
    }

    @Override
    public void initView(View rootView) {

        mZoomRegister = rootView.findViewById(FYResUtils.getId("zoom_register"));
        mZoomNext = rootView.findViewById(FYResUtils.getId("zoom_next"));
        visitor_back = rootView.findViewById(FYResUtils.getId("visitor_back"));

        mZoomRegister.setOnClickListener(this);
        mZoomNext.setOnClickListener(this);
        visitor_back.setOnClickListener(this);

        // Without this registration onSure would never receive "tip_sure", and the visitor login
        // could not start.
        MsgBus.get().register(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops a late "tip_sure" from calling fastLogin after the view and its
        // loading UI are gone.
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    /**
     * 确认提示后执行游客快速登录
     */
    @OnReceiveMsg(tags = {@Tag("tip_sure")}, target = ThreadMode.MAIN)
    public void onSure(Object o) {
        // Because the annotation targets ThreadMode.MAIN, the presenter's view calls such as
        // startLoading run on the UI thread.
        mPresenter.fastLogin();
    }
}
