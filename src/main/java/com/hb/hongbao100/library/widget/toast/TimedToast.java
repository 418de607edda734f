/*
 * Shows a Toast for a caller-chosen number of milliseconds through one shared instance. Each show
 * runs on the main thread, cancels the previous toast and its pending cancel, shows a new
 * LENGTH_LONG toast and schedules cancelTask after the duration. The toast field and the scheduled
 * cancel are the shared state, and both are only touched on the main looper.
 */
package com.hb.hongbao100.library.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast shown for a given time in milliseconds: it is shown long and cancelled when the time is
 * up. A new text replaces the one still showing.
 */
public class TimedToast {

    private static final TimedToast instance = new TimedToast();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Toast toast;

    /**
     * Setting the field to null stops the next show from cancelling a toast that is already gone.
     */
    private final Runnable cancelTask = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    };

    private TimedToast() {
    }

    public static TimedToast getInstance() {
        return instance;
    }

    public void show(final Context context, final String text, final long duration) {
        // A call from another thread posts itself to the main looper with the same arguments, so
        // the steps below always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, duration);
                }
            });
            return;
        }
        // The pending cancel is removed first, so an earlier timer cannot cut the new toast short.
        handler.removeCallbacks(cancelTask);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.show();
        // The timer can end the toast early, but it cannot keep it on screen past the system's
        // long duration.
        handler.postDelayed(cancelTask, duration);
    }
}
