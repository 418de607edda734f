/*
 * Shows short Toasts through one shared instance. It moves to the main thread when needed and
 * cancels the previous toast, so a new message replaces it at once instead of queueing behind it.
 */
package com.hb.hongbao100.library.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 普通Toast: a new text replaces the one still showing.
 */
public class ToastHelper {

    private static final ToastHelper instance = new ToastHelper();

    private Toast toast;

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return instance;
    }

    public void show(final Context context, final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A new main-looper Handler is made for each call from another thread, and the
            // re-posted call passes the thread check on its second run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, text);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used, so the toast does not keep a reference to a passed-in
        // Activity.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
