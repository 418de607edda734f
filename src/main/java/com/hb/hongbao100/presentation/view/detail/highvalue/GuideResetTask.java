package com.hb.hongbao100.presentation.view.detail.highvalue;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

class GuideResetTask extends TimerTask {
    final HighValueGuideActivity activity;

    GuideResetTask(HighValueGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
    }
}
