/*
 * On dismissal, sets the shared ClickBean flag back to true and then asks the runtime for a
 * garbage collection, which the VM is free to ignore.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.DialogInterface;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

final class GcDismissListener implements DialogInterface.OnDismissListener {

    @Override public void onDismiss(DialogInterface dialog) {
        ClickBean.getInstance().setCanClick(true);
        System.gc();
    }
}
