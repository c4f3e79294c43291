/*
 * Drives one self-rescheduling Runnable on a main-Looper Handler; start and stop both remove any
 * pending tick first, so only one chain ever runs.
 */
package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread: onTick every interval after start() until stop(). Starting it again restarts it.
 */
public class FYTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMillis;
    private FYTimerListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before onTick lets a stop() from inside onTick remove the tick just
            // posted; the interval is reread each time, so a new setIntervalSecond applies from
            // the next tick.
            handler.postDelayed(this, intervalMillis);
            if (listener != null) {
                listener.onTick();
            }
        }
    };

    public void setIntervalSecond(int seconds) {
        // The long multiply keeps large second counts from overflowing int.
        intervalMillis = seconds * 1000L;
    }

    public void setListener(FYTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public interface FYTimerListener {
        void onTick();

        void onFinish();
    }
}
