/*
 * Click handler that closes a dialog and sends the user to this app's system settings page.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

/**
 * Dismisses the dialog, re-enables clicks, then calls AppUtil.openAppSettings.
 */
final class DismissAppSettingsListener implements View.OnClickListener {
    /**
     * The dialog to dismiss and the Context handed to openAppSettings.
     */
    final Dialog dialog;
    final Context context;

    DismissAppSettingsListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog is gone before the settings screen opens.
        dialog.dismiss();
        ClickBean.getInstance().setCanClick(true);
        // The flag passed is true only when SDK_INT is below 9.
        AppUtil.openAppSettings(context, Build.VERSION.SDK_INT < 9);
    }
}
