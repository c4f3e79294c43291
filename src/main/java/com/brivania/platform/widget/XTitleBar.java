/*
 * Builds its two children in code, so no layout file is needed. Pages set the title through
 * getCenterTextView and receive back taps through setListener.
 */
package com.brivania.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar: a back button at the left and a title in the middle. A tap on the back button reaches
 * the listener with ACTION_LEFT_BUTTON.
 */
public class XTitleBar extends RelativeLayout {
    /**
     * The only action this bar sends.
     */
    public static final int ACTION_LEFT_BUTTON = 2;

    private final TextView centerTextView;
    private OnTitleBarListener listener;

    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp of side padding, converted by truncation: 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        final TextView back = new TextView(context);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setPadding(pad, 0, pad, 0);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Back taps always pass null as extra; nothing happens until setListener has
                    // been called.
                    listener.onClicked(v, ACTION_LEFT_BUTTON, null);
                }
            }
        });
        // Full height makes the whole left strip of the bar tappable.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);

        centerTextView = new TextView(context);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Single line keeps a long title from wrapping; centred in the parent, it can still
        // overlap the back button.
        centerTextView.setSingleLine(true);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
