package com.brivania.platform.widget.roundview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * A layout whose background and children are clipped to a rectangle with rounded corners.
 */
public class RoundRelativeLayout extends RelativeLayout {
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp radius: 24 px at density 3.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read from the view's current size each time the outline is queried, so it
                // follows resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would shape only the shadow, not clip the content.
        setClipToOutline(true);
    }
}
