/*
 * Dismisses the dialog given at construction on any click of the view it is set on, so that dialog
 * must not be null.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        dialog.dismiss();
    }
}
