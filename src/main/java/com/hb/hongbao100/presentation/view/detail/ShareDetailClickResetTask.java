package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

/**
 * Reopens the shared click gate. It runs on a Timer thread, not the UI thread.
 */
class ShareDetailClickResetTask extends TimerTask {

    final ShareDetailActivity activity;

    ShareDetailClickResetTask(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
    }
}
