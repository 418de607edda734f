/*
 * Timer task for the list-detail screen that, when run, sets the shared ClickBean click flag back
 * to true and cancels the Timer handed to its constructor, so it runs once.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.Timer;
import java.util.TimerTask;

class ListDetailActivityResetTask extends TimerTask {

    private final OfferListDetailActivity activity;
    private final Timer timer;

    ListDetailActivityResetTask(OfferListDetailActivity activity, Timer timer) {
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
