/*
 * Click listener whose only action is dismissing the stored dialog; it touches no ClickBean flag
 * and records no analytics.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissOnlyClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissOnlyClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
