package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

class TitleShareClickResetTask extends TimerTask {
    final TitleShareOnPageStartListener parent;

    TitleShareClickResetTask(TitleShareOnPageStartListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
    }
}
