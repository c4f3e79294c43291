/*
 * Overrides only setPressed; every other behaviour is Button's.
 */
package com.brivania.platform.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows its state by its look: dimmed while pressed. Its background is left to the
 * page, which swaps it when the button is enabled or disabled.
 */
public class StateButton extends Button {
    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha goes to 0.7 on press and back to 1 on release; this also overwrites any alpha set
        // elsewhere.
        setAlpha(pressed ? 0.7f : 1f);
    }
}
