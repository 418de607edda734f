/*
 * Dismiss listener that only sets the shared ClickBean flag to true, so however the dialog closes,
 * blocked clicks are allowed again.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.DialogInterface;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

final class ResetClickDismissListener implements DialogInterface.OnDismissListener {

    ResetClickDismissListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ClickBean.getInstance().setCanClick(true);
    }
}
