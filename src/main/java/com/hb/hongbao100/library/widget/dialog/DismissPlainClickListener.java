/*
 * Dismisses the dialog passed to the constructor whenever the view is clicked, with nothing run
 * before or after.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissPlainClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissPlainClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
