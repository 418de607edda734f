/*
 * Runs once on its Timer's thread after the scheduled delay: it reopens the shared ClickBean tap
 * gate, then cancels the Timer so that thread ends and nothing repeats.
 */
package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.Timer;
import java.util.TimerTask;

class ApprenticeClickResetTask extends TimerTask {
    final ApprenticeDetailActivity activity;
    final Timer timer;

    ApprenticeClickResetTask(ApprenticeDetailActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
        timer.cancel();
    }
}
