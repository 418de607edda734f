/*
 * Re-enables the shared ClickBean flag after a page starts loading. When early progress arrives
 * while clicks are blocked, it schedules TitleShareDelayedClickReset on a new Timer, which sets
 * the flag back after 200 milliseconds. If clicks are already allowed, nothing is scheduled.
 */
package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

import java.util.Timer;

class TitleShareClickDelayListener implements ProgressWebChromeClient.EarlyProgressListener {
    final TitleShareActivity activity;

    TitleShareClickDelayListener(TitleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEarlyProgress() {
        if (!ClickBean.getInstance().canClick()) {
            Timer timer = new Timer();
            timer.schedule(new TitleShareDelayedClickReset(this, timer), 200);
        }
    }
}
