/*
 * Runs once on its Timer's thread. It marks ClickBean clickable again, then cancels the Timer so
 * the Timer's thread ends, since each Timer serves only this one task.
 */
package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.Timer;
import java.util.TimerTask;

class TitleShareDelayedClickReset extends TimerTask {
    final TitleShareClickDelayListener parent;
    final Timer timer;

    TitleShareDelayedClickReset(TitleShareClickDelayListener parent, Timer timer) {
        this.parent = parent;
        this.timer = timer;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
        timer.cancel();
    }
}
