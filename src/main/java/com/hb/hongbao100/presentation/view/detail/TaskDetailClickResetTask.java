package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

/**
 * Reopens the shared click gate. It runs on a Timer thread, not the UI thread.
 */
class TaskDetailClickResetTask extends TimerTask {

    final TaskDetailActivity activity;

    TaskDetailClickResetTask(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
    }
}
