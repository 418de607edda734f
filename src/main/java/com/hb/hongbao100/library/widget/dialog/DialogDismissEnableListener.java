/*
 * Dismisses the dialog on click and then sets the shared ClickBean flag back to true, so clicks
 * that were blocked while the dialog was open are allowed again.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

final class DialogDismissEnableListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissEnableListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ClickBean.getInstance().setCanClick(true);
    }
}
