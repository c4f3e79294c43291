/*
 * Shows a confirm dialog whose title and body come from its arguments and reports the user's
 * choice over MsgBus. Either button dismisses the dialog and then posts TIP_SURE or TIP_CANCEL, so
 * listeners learn the result from the tag string rather than from a return value.
 */
package com.brivania.platform.tip;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class TipDialog extends PlatDialog<TipContract.TPresenter> implements TipContract.View, View.OnClickListener {

    /**
     * These strings are the payload listeners compare against, so changing them breaks every
     * receiver that checks for them.
     */
    public static final String TIP_SURE = "tip_sure";
    public static final String TIP_CANCEL = "tip_cancel";

    private TextView mTvTitle;
    private TextView mTvContent;
    private ZoomRelativeLayout mZoomCancel;
    private ZoomRelativeLayout mZoomSure;


    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("dialog_tip");
    }

    @Override
    public void initView(View view) {
        // The window background is swapped for a drawable looked up by name. If the name is
        // missing, the id resolves to 0.
        getDialog().getWindow().setBackgroundDrawableResource(FYResUtils.getDrawableId("fy_layout_window"));
        mTvTitle = view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));

        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // getArguments must not be null here. A missing key leaves the text set in the layout.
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
    public TipContract.TPresenter bindPresenter() {
        return new TipPresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("zoom_sure")) {
            dismiss();
            // Both buttons post with the same first argument, so only the second argument tells
            // receivers which button was pressed.
            MsgBus.get().post(1, TIP_SURE);
        } else if (id == FYResUtils.getId("zoom_cancel")) {
            dismiss();
            MsgBus.get().post(1, TIP_CANCEL);
        }
    }
}
