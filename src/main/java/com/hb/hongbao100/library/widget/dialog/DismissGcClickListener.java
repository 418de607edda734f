/*
 * Dismisses the dialog on click, then requests a garbage collection with System.gc(), which the
 * runtime may ignore.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissGcClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissGcClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        System.gc();
    }
}
