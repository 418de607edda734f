/*
 * Callback that receives the dialog a button belongs to; DialogActionRunListener runs it.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;

public interface DialogAction {
    void apply(Dialog dialog);
}
