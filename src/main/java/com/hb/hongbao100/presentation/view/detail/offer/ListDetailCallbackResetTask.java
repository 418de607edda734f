/*
 * Scheduled by ListDetailClickCallback, this task re-enables clicks on the shared ClickBean
 * singleton when it runs and then cancels its own Timer, leaving that Timer with no further work.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.Timer;
import java.util.TimerTask;

class ListDetailCallbackResetTask extends TimerTask {

    private final ListDetailClickCallback owner;
    private final Timer timer;

    ListDetailCallbackResetTask(ListDetailClickCallback owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
        // One-shot: ends the Timer so its thread does not stay alive.
        timer.cancel();
    }
}
