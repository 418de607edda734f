package com.hb.hongbao100.presentation.view.detail;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.util.TimerTask;

/**
 * Reopens the shared click gate. The listener it holds is not read.
 */
class ShareDetailDelayedClickReset extends TimerTask {

    final ShareDetailClickDelayListener listener;

    ShareDetailDelayedClickReset(ShareDetailClickDelayListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ClickBean.getInstance().setCanClick(true);
    }
}
