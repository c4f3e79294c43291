/*
 * Shows the same two-button tip as PayForceTipDialog, but with its own layout, and fills the title
 * and content from the dialog arguments. Confirm calls bindingPlatform on the FYPlatform
 * singleton. Cancel first passes control to the platform listener's verifyRealName when a listener
 * is set. Both buttons then dismiss the dialog, and initView must bind the views before initData
 * sets their text.
 */
package com.brivania.platform.paytip;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class PayTipDialog extends PlatDialog<PayTipPresenter> implements PayTipContract.View,View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private ZoomRelativeLayout mZoomCancel;
    private ZoomRelativeLayout mZoomSure;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on any view other than the two buttons is ignored.
        if (id == FYResUtils.getId("zoom_sure")) {
            FYPlatform.getInstance().bindingPlatform();
            dismiss();
        } else if (id == FYResUtils.getId("zoom_cancel")) {
            // The listener is optional: when none is registered, cancel only closes the dialog.
            if (FYPlatform.getInstance().getFYPlatformListener() != null){
                FYPlatform.getInstance().getFYPlatformListener().verifyRealName();
            }
            dismiss();
        }
    }

    @Override
    public PayTipPresenter bindPresenter() {
        return new PayTipPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_paytip_dialog");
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
        // Arguments must be present; a null "title" or "content" keeps whatever text the layout
        // defines.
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
