/*
 * Click handler that closes the award dialog and finishes its Activity.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

/**
 * Acts only while AppConfig2 reports the award dialog shown; otherwise the click does nothing.
 */
final class AwardCloseListener implements View.OnClickListener {
    /**
     * The dialog to close and the Context that is later cast to Activity.
     */
    final Dialog dialog;
    final Context context;

    AwardCloseListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig2.isAwardDialogShown()) {
            // Clears the flag so later clicks do nothing; the context must be an Activity for the
            // finish cast.
            AppConfig2.setAwardDialogShown(false);
            // Clicks are enabled again before the dialog and Activity close.
            ClickBean.getInstance().setCanClick(true);
            dialog.dismiss();
            ((Activity) context).finish();
        }
    }
}
