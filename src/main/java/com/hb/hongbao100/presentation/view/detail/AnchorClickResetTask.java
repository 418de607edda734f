package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

class AnchorClickResetTask extends TimerTask {
    final AnchorDetailActivity activity;

    AnchorClickResetTask(AnchorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
    }
}
