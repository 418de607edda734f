/*
 * Timer task started from onRestart. Like the ad progress task, it posts message 4 on each tick to
 * advance the bar.
 */
package com.hb.hongbao100.presentation.view.splash;

import java.util.TimerTask;

class RestartProgressTask extends TimerTask {
    final SplashActivity activity;

    RestartProgressTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(4);
    }
}
