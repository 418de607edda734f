/*
 * Early page-progress listener for the list-detail screen: if ClickBean says clicks are blocked,
 * it schedules ListDetailCallbackResetTask on a new Timer to unblock them after 200 milliseconds.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient.EarlyProgressListener;

import java.util.Timer;

class ListDetailClickCallback implements EarlyProgressListener {

    private final OfferListDetailActivity activity;

    ListDetailClickCallback(OfferListDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEarlyProgress() {
        if (!ClickBean.getInstance().canClick()) {
            // Each call creates its own Timer, which the task cancels.
            Timer timer = new Timer();
            timer.schedule(new ListDetailCallbackResetTask(this, timer), 200);
        }
    }

}
