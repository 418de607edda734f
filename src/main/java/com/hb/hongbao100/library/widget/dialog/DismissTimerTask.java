/*
 * Timer task that dismisses its dialog when it fires and reopens the ClickBean click gate.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

final class DismissTimerTask extends TimerTask {
    final Dialog dialog;

    DismissTimerTask(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The null check skips only the dismiss; the flag is reset even when there is no dialog.
        if (null != dialog) {
            dialog.dismiss();
        }
        ClickBean.getInstance().setCanClick(true);
    }
}
