/*
 * TimerTask scheduled by ShareDetailClickDelayListener 200 ms ahead: it reopens the shared
 * ClickBean gate and then cancels its own Timer, ending that one-shot timer's thread.
 */
package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.Timer;
import java.util.TimerTask;

class ShareDetailDelayedClickReset extends TimerTask {

    final ShareDetailClickDelayListener listener;

    final Timer timer;

    ShareDetailDelayedClickReset(ShareDetailClickDelayListener listener, Timer timer) {
        this.listener = listener;
        this.timer = timer;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
        timer.cancel();
    }
}
