package com.brivania.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brivania.core.base.FYAPP;

/**
 * A short toast, shown on the main thread whichever thread calls. A new message replaces the one
 * still showing, so the same text shown twice in a row appears once.
 */
public class FYToast {
    /**
     * Touched only inside the posted Runnable, so it is always read and replaced on the main
     * thread.
     */
    private static Toast toast;

    public static void show(Context context, final String msg) {
        // Uses the application context, not the caller's; with a null context, FYAPP's application
        // is used.
        final Context ctx = context != null ? context.getApplicationContext()
                : FYAPP.getInstance().getApplication();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Cancelling first drops the message still showing, so only the newest text is
                    // on screen.
                    toast.cancel();
                }
                toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
