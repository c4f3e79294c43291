/*
 * Shows a two-button tip dialog whose title and content come from the "title" and "content"
 * arguments. initView binds the views and registers this dialog as the click listener for both
 * buttons, and initData then fills in the text. onClick either calls bindingPlatform on the
 * FYPlatform singleton and closes the dialog, or just closes it.
 */
package com.brivania.platform.payforcetip;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class PayForceTipDialog extends PlatDialog<PayForceTipPresenter> implements PayForceContract.View,View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private ZoomRelativeLayout mZoomCancel;
    private ZoomRelativeLayout mZoomSure;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name at click time, and a click on any other view does nothing.
        if (id == FYResUtils.getId("zoom_sure")) {
            FYPlatform.getInstance().bindingPlatform();
            dismiss();
        } else if (id == FYResUtils.getId("zoom_cancel")) {
            dismiss();
        }
    }

    @Override
    public PayForceTipPresenter bindPresenter() {
        return new PayForceTipPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_force_paytip");
    }

    @Override
    public void initView(android.view.View view) {
        getDialog().getWindow().setBackgroundDrawableResource(FYResUtils.getDrawableId("fy_layout_window"));
        mTvTitle = view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));
        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // getArguments() must not be null here, and initView must already have set mTvTitle and
        // mTvContent; a missing key leaves the layout's own text in place.
        String title = getArguments().getString("title");
        if (title != null) {
            mTvTitle.setText(title);
        }
        String content = getArguments().getString("content");
        if (content != null) {
            mTvContent.setText(content);
        }
    }
}
