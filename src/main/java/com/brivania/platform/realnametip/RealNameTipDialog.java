package com.brivania.platform.realnametip;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.tip.TipContract;
import com.brivania.platform.tip.TipPresenter;
import com.brivania.platform.widget.ZoomRelativeLayout;

/**
 * A real-name tip with the "title" and "content" arguments; either button closes it. It shares
 * the tip dialog's contract.
 */
public class RealNameTipDialog extends PlatDialog<TipContract.TPresenter> implements TipContract.View, View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_real_name_tip");
    }

    @Override
    public void initView(View view) {
        mTvTitle = (TextView) view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = (TextView) view.findViewById(FYResUtils.getId("tv_content"));
        ZoomRelativeLayout zoomCancel = (ZoomRelativeLayout) view.findViewById(FYResUtils.getId("zoom_cancel"));
        ZoomRelativeLayout zoomSure = (ZoomRelativeLayout) view.findViewById(FYResUtils.getId("zoom_sure"));
        zoomCancel.setOnClickListener(this);
        zoomSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // An absent title or content leaves the layout's text.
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
        dismiss();
    }
}
