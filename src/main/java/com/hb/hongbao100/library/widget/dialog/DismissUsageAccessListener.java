/*
 * Click handler that sends the user from a prompt dialog to the usage-access settings screen.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hb.hongbao100.library.util.app.AppUtil;

/**
 * Dismisses the dialog, then opens the usage-access settings; ClickBean's click flag is left
 * unchanged.
 */
final class DismissUsageAccessListener implements View.OnClickListener {
    /**
     * The dialog to close and the Context used to open the settings screen.
     */
    final Dialog dialog;
    final Context context;

    DismissUsageAccessListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppUtil.openUsageAccessSettings(context);
    }
}
