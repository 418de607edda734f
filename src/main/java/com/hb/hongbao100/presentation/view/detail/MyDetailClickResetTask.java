/*
 * A one-shot TimerTask that reopens the shared ClickBean click gate when it runs, then cancels the
 * Timer it was scheduled on.
 */
package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.Timer;
import java.util.TimerTask;

class MyDetailClickResetTask extends TimerTask {

    final MyDetailActivity activity;

    final Timer timer;

    MyDetailClickResetTask(MyDetailActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
        // Cancelling from inside the task lets this run finish and stops the timer thread
        // afterwards.
        timer.cancel();
    }
}
