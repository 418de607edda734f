package com.hb.hongbao100.presentation.view.detail.offer;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

class GuideActivityResetTask extends TimerTask {

    private final OfferGuideActivity activity;

    GuideActivityResetTask(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Lifts the shared click lock. Runs on the Timer thread.
        ClickBean.getInstance().setCanClick(true);
    }
}
