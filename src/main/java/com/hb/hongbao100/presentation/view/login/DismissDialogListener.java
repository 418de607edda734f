/*
 * Dialog action that LoginActivity passes when it shows the verify dialog. Applying it just
 * dismisses the dialog it receives.
 */
package com.hb.hongbao100.presentation.view.login;

import android.app.Dialog;

import com.hb.hongbao100.library.widget.dialog.DialogAction;

/**
 * 关闭对话框
 */
class DismissDialogListener implements DialogAction {
    final LoginActivity activity;

    DismissDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(Dialog dialog) {
        dialog.dismiss();
    }
}
