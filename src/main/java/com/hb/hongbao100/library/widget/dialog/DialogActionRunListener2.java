package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Same as DialogActionRunListener: passes the dialog to the callback and does not dismiss it.
 */
final class DialogActionRunListener2 implements View.OnClickListener {
    final DialogAction callback;
    final Dialog dialog;

    DialogActionRunListener2(DialogAction callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.apply(dialog);
    }
}
