/*
 * Timer task that posts message 4 on each tick, so the splash handler advances the progress bar on
 * the UI thread.
 */
package com.hb.hongbao100.presentation.view.splash;

import java.util.TimerTask;

class AdProgressTask extends TimerTask {
    final SplashActivity activity;

    AdProgressTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(4);
    }
}
