/*
 * CompoundButton supplies the checked state and the toggle on click; this class only measures and
 * draws it. The listener is kept in a field as well as passed to super, so setCheckedNoEvent can
 * detach it and put it back.
 */
package com.brivania.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with the knob at the right
 * when on. A tap toggles it and calls the listener; the NoEvent setters change the state without
 * calling it.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * The listener last set, kept so setCheckedNoEvent can reattach it.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so a tap reaches CompoundButton's click handling, which toggles the state.
        setClickable(true);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        // Detach, set, reattach in that order; reattaching before setChecked would fire the
        // listener.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * As setCheckedNoEvent; the switch has no animation to skip.
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        setCheckedNoEvent(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp; resolveSize lets an exact size win and caps the size at an at-most
        // limit.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(isChecked() ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
        // Corner radius of half the height makes both ends full semicircles.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // Knob radius is half the height less a tenth of it: at 56 px high, 28 minus 5.6 gives
        // 22.4, leaving a 5.6 px rim of track.
        float r = h / 2 - h / 10;
        // The knob centre sits half a height from one end, so it is concentric with that rounded
        // end.
        canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
