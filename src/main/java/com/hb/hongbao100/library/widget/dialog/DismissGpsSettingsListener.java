/*
 * Click handler that closes a prompt dialog and opens the device's GPS settings.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hb.hongbao100.library.util.app.AppUtil;

/**
 * Closes the dialog first, then opens the GPS settings with the stored context.
 */
final class DismissGpsSettingsListener implements View.OnClickListener {
    /**
     * The dialog to close and the Context passed on to openGpsSettings.
     */
    final Dialog dialog;
    final Context context;

    DismissGpsSettingsListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppUtil.openGpsSettings(context);
    }
}
