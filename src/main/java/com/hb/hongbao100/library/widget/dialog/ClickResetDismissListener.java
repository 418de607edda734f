/*
 * Whenever the attached dialog is dismissed, however that happens, sets the shared ClickBean flag
 * back to true so guarded click handlers respond again.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.DialogInterface;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

final class ClickResetDismissListener implements DialogInterface.OnDismissListener {

    @Override public void onDismiss(DialogInterface dialog) {
        ClickBean.getInstance().setCanClick(true);
    }
}
