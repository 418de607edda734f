package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

class ApprenticeClickResetTask extends TimerTask {
    final ApprenticeDetailActivity activity;

    ApprenticeClickResetTask(ApprenticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
    }
}
