/*
 * Click listener for the offline dialog's only button. That dialog cannot be cancelled, so closing
 * the splash activity is the only way out.
 */
package com.hb.hongbao100.presentation.view.splash;

import android.view.View;

class NoNetExitListener implements View.OnClickListener {
    final SplashActivity activity;

    /*无网络退出客户端*/
    NoNetExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
