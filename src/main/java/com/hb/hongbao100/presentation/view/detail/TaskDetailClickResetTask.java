/*
 * A one-shot TimerTask that reopens the shared ClickBean click gate when it runs, then cancels the
 * Timer it was scheduled on.
 */
package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.Timer;
import java.util.TimerTask;

class TaskDetailClickResetTask extends TimerTask {

    final TaskDetailActivity activity;

    final Timer timer;

    TaskDetailClickResetTask(TaskDetailActivity activity, Timer timer) {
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
