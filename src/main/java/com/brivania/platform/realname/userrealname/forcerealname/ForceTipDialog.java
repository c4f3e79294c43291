/*
 * Shows a two-button prompt filled from the "title" and "content" arguments and reports the user's
 * choice over MsgBus instead of acting on it. Each button dismisses the dialog and then posts the
 * value 1, tagged FORCE_TIP_SURE or FORCE_TIP_CANCEL, for any subscriber listening. initView must
 * bind the views before initData sets their text.
 */
package com.brivania.platform.realname.userrealname.forcerealname;

import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class ForceTipDialog extends PlatDialog<ForceTipPresenter> implements ForceTipContract.View,android.view.View.OnClickListener {
    /**
     * Public tag names let subscribers tell the two choices apart; the posted payload is always 1.
     */
    public static final String FORCE_TIP_CANCEL = "force_tip_cancel";
    public static final String FORCE_TIP_SURE = "force_tip_sure";
    private TextView mTvTitle;
    private TextView mTvContent;
    private ZoomRelativeLayout mZoomCancel;
    private ZoomRelativeLayout mZoomSure;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("dialog_force_tip");
    }

    @Override
    public void initView(android.view.View view) {

        mTvTitle = view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));

        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Arguments must be present; a missing key keeps the layout's text.
        String title = getArguments().getString("title");
        if (title != null) {
            mTvTitle.setText(title);
        }
        String content = getArguments().getString("content");
        if (content != null) {
            mTvContent.setText(content);
        }
    }

    @Override
    public ForceTipPresenter bindPresenter() {
        return new ForceTipPresenter();
    }

    @Override
    public void onClick(android.view.View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("zoom_sure")) {
            // Dismissing before posting means the dialog is already closing when subscribers
            // react, and allowing state loss keeps the dismiss from throwing after state has been
            // saved.
            dismissAllowingStateLoss();
            MsgBus.get().post(1, FORCE_TIP_SURE);
        } else if (id == FYResUtils.getId("zoom_cancel")) {
            dismissAllowingStateLoss();
            MsgBus.get().post(1, FORCE_TIP_CANCEL);
        }
    }
}
