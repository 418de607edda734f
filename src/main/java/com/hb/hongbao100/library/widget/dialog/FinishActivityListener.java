/*
 * On click, finishes the Activity the context belongs to and then dismisses the dialog.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
    /**
     * This must be an Activity, because the click casts it and throws ClassCastException
     * otherwise.
     */
    final Context context;
    final Dialog dialog;

    FinishActivityListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((Activity) context).finish();
        dialog.dismiss();
    }
}
