/*
 * Handles the "no" button of the mobile-data warning by closing the splash activity, so startup
 * ends there.
 */
package com.hb.hongbao100.presentation.view.splash;

import android.view.View;

class NoWifiExitListener implements View.OnClickListener {
    final SplashActivity activity;

    NoWifiExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
