/*
 * Adapts a DialogAction to a click listener and passes the stored dialog on each click; the
 * action, not this class, decides whether to dismiss.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

final class DialogActionRunListener implements View.OnClickListener {
    final DialogAction callback;
    final Dialog dialog;

    DialogActionRunListener(DialogAction callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.apply(dialog);
    }
}
