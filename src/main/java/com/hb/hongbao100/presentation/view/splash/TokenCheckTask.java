/*
 * Decides where startup goes once the checks are done, and runs on a Timer thread through
 * scheduleLaunch. With no current user or an empty token, it opens login and closes the splash.
 * Otherwise it posts message 3 to show the splash ad when AppConfig2.enabled is set, or launches
 * the main screen directly.
 */
package com.hb.hongbao100.presentation.view.splash;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.AppConfig2;

import java.util.TimerTask;

class TokenCheckTask extends TimerTask {
    final SplashActivity activity;

    TokenCheckTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.user == null || "".equals(activity.user.getToken())) {
            ActivityNavigator.openLoginIndex(activity);
            activity.finish();
            activity.overridePendingTransition(0, R.anim.base_slide_right_out);
        } else {
            if (AppConfig2.enabled) {
                // Message 3 goes through the handler because initAdSpread touches views on the UI
                // thread.
                activity.handler.sendEmptyMessage(3);
            } else {
                ActivityNavigator.launchMain(activity);
            }
        }
    }
}
