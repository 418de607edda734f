/*
 * On early page-load progress, if the shared click gate is closed, schedules a
 * ShareDetailDelayedClickReset on a new Timer to reopen it 200 ms later; when the gate is open
 * nothing is scheduled.
 */
package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

import java.util.Timer;

class ShareDetailClickDelayListener implements ProgressWebChromeClient.EarlyProgressListener {

    final ShareDetailActivity activity;

    ShareDetailClickDelayListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEarlyProgress() {

        if (!ClickBean.getInstance().canClick()) {

            // Each call gets its own Timer, which the task cancels after it runs.
            Timer timer = new Timer();
            timer.schedule(new ShareDetailDelayedClickReset(this, timer), 200);
        }
    }
}
