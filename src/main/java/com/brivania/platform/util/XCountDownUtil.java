/*
 * The setters return this, so a timer is built as
 * getCountDownTimer().setMillisInFuture(...).setFinishDelegate(...).start().
 */
package com.brivania.platform.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot delay: start() calls the finish delegate on the main thread once the time has run,
 * whichever thread started it. Each getCountDownTimer() is a timer of its own.
 */
public class XCountDownUtil {
    private FinishDelegate finishDelegate;
    private long millisInFuture;

    public static XCountDownUtil getCountDownTimer() {
        return new XCountDownUtil();
    }

    public XCountDownUtil setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public XCountDownUtil setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    /**
     * Each call posts a new Runnable, so starting twice fires twice; nothing here cancels a posted
     * delay.
     */
    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delegate is read when the delay ends, not at start, so a later
                // setFinishDelegate takes effect; null skips the call.
                if (finishDelegate != null) {
                    finishDelegate.onFinish();
                }
            }
        }, millisInFuture);
    }

    public interface FinishDelegate {
        void onFinish();
    }
}
