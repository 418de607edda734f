/*
 * Click listener that dismisses the dialog and reopens the shared ClickBean gate, which listeners
 * such as UpdateClickListener close while a download runs.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

final class DialogDismissResetListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissResetListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ClickBean.getInstance().setCanClick(true);
    }
}
