/*
 * Shows a title and message read from the dialog's arguments, with a single confirm button that
 * closes it. The cancel button is wired up but hidden, and both buttons only dismiss, so the
 * dialog reports no choice back to its caller.
 */
package com.brivania.platform.userCenter.bindThirdPart.dialog;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.widget.ZoomRelativeLayout;

/**
 * 个人中心 第三方绑定和解绑提示的信息
 */

public class ThirdBindTipDialog extends PlatDialog<ThirdBindTipPresenter> implements ThirdTipContract.View, View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvContent;
    private ZoomRelativeLayout mZoomCancel;
    private ZoomRelativeLayout mZoomSure;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("dialog_tip_third");
    }

    @Override
    public void initView(View view) {
        getDialog().getWindow().setBackgroundDrawableResource(FYResUtils.getDrawableId("fy_layout_window"));
        mTvTitle = view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));
        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
        // Hidden after its listener is set, so only the confirm button shows.
        mZoomCancel.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        String title = getArguments().getString("title");
        // When the key is missing, the layout's default text stays in place; the content below
        // follows the same rule.
        if(title!=null)
        mTvTitle.setText(title);
        String content = getArguments().getString("content");
        if(content!=null)
        mTvContent.setText(content);
    }

    @Override
    public ThirdBindTipPresenter bindPresenter() {
        return new ThirdBindTipPresenter();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("zoom_sure")) {
            dismiss();
        } else if (id == FYResUtils.getId("zoom_cancel")) {
        dismiss();
        }
    }
}
