/*
 * Timer task that posts message 0. That message shows the no-response toast and uses up one of the
 * remaining retries before the app exits.
 */
package com.hb.hongbao100.presentation.view.splash;

import java.util.TimerTask;

class NoResponseTask extends TimerTask {
    final SplashActivity activity;

    NoResponseTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
