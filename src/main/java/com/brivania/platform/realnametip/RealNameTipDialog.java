/*
 * Reuses TipDialog and changes only the layout and the click handling, so any click routed to this
 * dialog dismisses it.
 */
package com.brivania.platform.realnametip;

import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.tip.TipDialog;

/**
 * A real-name tip with the "title" and "content" arguments, in the tip dialog's frame; either button
 * only closes it.
 */
public class RealNameTipDialog extends TipDialog {
    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_real_name_tip");
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
