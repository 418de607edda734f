package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

/**
 * Reopens the shared click gate. It runs on a Timer thread, not the UI thread.
 */
class MyDetailClickResetTask extends TimerTask {

    final MyDetailActivity activity;

    MyDetailClickResetTask(MyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
    }
}
