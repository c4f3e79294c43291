/*
 * Static view animation helpers. They provide a horizontal shake, staggered slide-ins and
 * slide-outs from anim resources, and a two-stage title swap. The slide helpers pass each view's
 * position in the argument list to executeAnim as its delay step, and executeAnim sets visibility
 * before and after each animation.
 */
package com.brivania.platform.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;

public class AnimUtils {
    public static void sharkErroView(View... views) {
        for (View view : views) {
            // Moves translationX between -5 and 5 pixels over 50 ms, repeated 3 more times, so the
            // shake runs four times, about 200 ms in all.
            ObjectAnimator shake = ObjectAnimator.ofFloat(view, "translationX", -5.0f, 5.0f);
            shake.setDuration(50);
            shake.setRepeatCount(3);
            shake.start();
        }
    }

    public static void moveOutFromLeft(View... views) {
        // The loop index is the stagger step: the view at position i starts i × 100 ms later.
        for (int i = 0; i < views.length; i++) {
            executeAnim(views[i], i, FYResUtils.getAnimId("move_out_from_left"), true);
        }
    }

    public static void moveInFromRight(View... views) {
        for (int i = 0; i < views.length; i++) {
            executeAnim(views[i], i, FYResUtils.getAnimId("move_in_from_right"), false);
        }
    }

    public static void moveInFromLeft(View... views) {
        for (int i = 0; i < views.length; i++) {
            executeAnim(views[i], i, FYResUtils.getAnimId("move_in_from_left"), false);
        }
    }

    public static void moveOutFromRight(View... views) {
        for (int i = 0; i < views.length; i++) {
            executeAnim(views[i], i, FYResUtils.getAnimId("move_out_from_right"), true);
        }
    }


    public static void executeAnim(View view, int delay, int anim, boolean dismiss) {
        // Outgoing views (dismiss true) are made visible to start and invisible when the animation
        // ends. Incoming views start invisible and become visible at the end.
        view.setVisibility(dismiss ? View.VISIBLE : View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(FYAPP.getInstance().getApplication(), anim);
        // The offset is delay × 100 ms, e.g. a view at position 3 waits 300 ms.
        animation.setStartOffset(delay * 100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(dismiss ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Plays the "out" animation first. When it ends, calls the listener, typically to change the
     * view's content, then plays the "in" animation on the same view.
     */
    public static void titleExchange(View view, OnTitleExchangeListener onTitleExchangeListener) {
        Animation animation = AnimationUtils.loadAnimation(FYAPP.getInstance().getApplication(), FYResUtils.getAnimId("title_left_out_dismiss"));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener runs before the second animation starts, so changes it makes are
                // what slides in.
                onTitleExchangeListener.onTitleExchange(view);
                Animation animation1 = AnimationUtils.loadAnimation(FYAPP.getInstance().getApplication(), FYResUtils.getAnimId("title_right_in_visiable"));
                view.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Callback that titleExchange invokes between its out and in animations.
     */
    public interface OnTitleExchangeListener {
        public void onTitleExchange(View view);
    }
}
