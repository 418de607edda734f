package com.hb.hongbao100.presentation.view.detail.offer;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

class ListDetailCallbackResetTask extends TimerTask {

    private final ListDetailClickCallback owner;

    ListDetailCallbackResetTask(ListDetailClickCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, not the UI thread.
        ClickBean.getInstance().setCanClick(true);
    }
}
