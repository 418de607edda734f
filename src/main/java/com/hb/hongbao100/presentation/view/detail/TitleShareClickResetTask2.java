package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

class TitleShareClickResetTask2 extends TimerTask {
    final TitleShareActivity activity;

    TitleShareClickResetTask2(TitleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
    }
}
