/*
 * On click, cancels the pending timer, dismisses the dialog and reopens the ClickBean gate.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.Timer;

final class TimerCancelClickListener implements View.OnClickListener {
    final Timer timer;
    final Dialog dialog;

    TimerCancelClickListener(Timer timer, Dialog dialog) {
        this.timer = timer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cancelling stops tasks scheduled on the timer from running after this manual close; a
        // null timer is simply skipped.
        if (null != timer) {
            timer.cancel();
        }
        dialog.dismiss();
        ClickBean.getInstance().setCanClick(true);
    }
}
