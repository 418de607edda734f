/*
 * On any dismissal of the dialog, reopens the ClickBean click gate and then asks the runtime for a
 * garbage collection through System.gc().
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.DialogInterface;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

final class ResetClickGcDismissListener implements DialogInterface.OnDismissListener {
    ResetClickGcDismissListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ClickBean.getInstance().setCanClick(true);
        System.gc();
    }
}
