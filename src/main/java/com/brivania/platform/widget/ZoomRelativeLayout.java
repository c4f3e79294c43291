/*
 * Pressed feedback is animated scale only; the layout's size and its children's layout do not
 * change.
 */
package com.brivania.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout used as a button: it shrinks a little while pressed and springs back on release.
 */
public class ZoomRelativeLayout extends RelativeLayout {
    private static final float PRESSED_SCALE = 0.95f;

    public ZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? PRESSED_SCALE : 1f;
        // Each call starts a new 100 ms animation from the current scale, so a quick release
        // reverses it midway.
        animate().scaleX(scale).scaleY(scale).setDuration(100).start();
    }
}
