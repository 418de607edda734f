/*
 * One-shot task that HighValueGuideActivity schedules 200 ms after a page finishes; it reopens the
 * shared ClickBean click gate on the Timer thread and then cancels the Timer it was given.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.Timer;
import java.util.TimerTask;

class GuideResetTask extends TimerTask {
    final HighValueGuideActivity activity;
    private final Timer timer;

    GuideResetTask(HighValueGuideActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
        // One-shot: ends the Timer so its thread does not stay alive.
        timer.cancel();
    }
}
