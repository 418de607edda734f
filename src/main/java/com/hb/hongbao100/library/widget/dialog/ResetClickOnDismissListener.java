/*
 * Resets ClickBean's canClick flag to true whenever the dialog it is attached to is dismissed; it
 * reads nothing from the dialog.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.DialogInterface;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

final class ResetClickOnDismissListener implements DialogInterface.OnDismissListener {

    ResetClickOnDismissListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ClickBean.getInstance().setCanClick(true);
    }
}
